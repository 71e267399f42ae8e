/*
 * Shows one offer's details, fetched by the id in the launching intent, and lets the user send a
 * question about it. initialize reads the "id" and optional "title" extras, binds views and
 * listeners, and then calls work. work requests the details, and AQuery calls renderProduct by
 * name to fill the texts and image and reveal the scroll view. onClick switches between the
 * details and ask panes, opens the call dialog, shares, or sends the question through sendOfferRq.
 * The offers field is set only in renderProduct, and the share and image-zoom handlers read it.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Offers;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class OffersDetailsActivity extends MyActivity implements View.OnClickListener{


	ScrollView CustomScrollView;
	protected Activity context;
	LinearLayout linAsk,linDetails;
	TextView txtOffOldPrice,txtBuyPrice,txtPageTitle,txtDesc;
	EditText etName, etEmail, etQuestion;
	Button btnShare,btnSend,btnBuy,btnDetails,btnAsk;
	ImageView ivOffImage;
	/**
	 * The offer id taken from the intent. It is used for the details URL, the call dialog, share
	 * tracking and the question post.
	 */
	long id;
	int prog = 0;
	Offers offers;
	/**
	 * This is null when the intent has no "title" extra. renderProduct then shows the offer's own
	 * title instead.
	 */
	String title ="";
	private ProgressBar imgBar ;
	private View scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offers_details);
		context = this;
		initialize();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initialize() {
		// getExtras() is null when the activity is started without extras, so launching this
		// screen requires the "id" extra.
		id = getIntent().getExtras().getLong("id");
		title = getIntent().getExtras().getString("title");
		btnBuy = (Button) findViewById(R.id.offerDet_btn_call);
		btnDetails = (Button) findViewById(R.id.proDetails_btn_details);
		btnAsk = (Button) findViewById(R.id.proDetails_btn_askOurTeam);
		btnSend = (Button) findViewById(R.id.proDetails_btn_send);
		btnShare = (Button) findViewById(R.id.offerDet_btn_share);
		txtOffOldPrice = (TextView) findViewById(R.id.offerDet_txt_oldPrice);
		txtBuyPrice= (TextView) findViewById(R.id.offerDet_txt_currPrice);
		// OR-ing in STRIKE_THRU_TEXT_FLAG keeps the view's other paint flags and crosses out the
		// old price.
		txtOffOldPrice.setPaintFlags( txtOffOldPrice.getPaintFlags()  |  Paint.STRIKE_THRU_TEXT_FLAG );
		
		txtDesc = (TextView) findViewById(R.id.proDetails_txt_detDesc);
		etName = (EditText) findViewById(R.id.proDetails_et_name);
		// Any editor action on the name field, such as pressing Done, runs the same
		// validate-and-send path as the Send button and consumes the event.
		etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				sendOfferRq();
				return true;
			}
		});
		etEmail = (EditText) findViewById(R.id.proDetails_et_email);
		etQuestion = (EditText) findViewById(R.id.proDetails_et_question);
		linAsk  = (LinearLayout) findViewById(R.id.proDetails_lin_askOurTeam);
		SharedPreferences pref = getSharedPreferences("settings_pref", MODE_PRIVATE);
		// The preference defaults to true, so the ask pane and its button are hidden only when
		// "is_ask_visible" was stored as false.
		if(! pref.getBoolean("is_ask_visible", true)){
			linAsk.setVisibility(View.GONE);
			btnAsk.setVisibility(View.GONE);
		}
		linDetails  = (LinearLayout) findViewById(R.id.proDetails_lin_details);
		ivOffImage = (ImageView) findViewById(R.id.view_detail_iv);
		bar = (DotsProgressBar) findViewById(R.id.view_activity_progress);
		imgBar = (ProgressBar) findViewById(R.id.view_img_pbar);
		scrollView=  findViewById(R.id.offerDet_scrollView);
		btnShare.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		btnDetails.setOnClickListener(this);
		btnAsk.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		super.setTitle(title);
		work();
	}

	public void work() {
		String url = "http://api.shopfront.example/store/services?action=offerdetails&offerid="+id +"&stid="+StaticData.StOR_NUMBER;
		// progress(bar) makes AQuery show the dots bar while the request runs and hide it when the
		// request finishes.
		aq.progress(bar).ajax(url, JSONObject.class, this, "renderProduct");
	}

	/**
	 * When json is null, nothing here runs, so the offer stays unset and the screen keeps its
	 * layout state.
	 */
	public void renderProduct(String url , JSONObject json , AjaxStatus status){

		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			offers= commonFaced.findOfferDetails(json.toString());
			scrollView.setVisibility(View.VISIBLE);
			if(title== null|| title.equals("")){
				super.setTitle(offers.getTitle());
			}
			txtDesc.setText(offers.getFullDesc());
			// The old price goes through String.valueOf, while the current price is passed to
			// setText as it is.
			txtOffOldPrice.setText(String.valueOf(offers.getOldPrice()));
			txtBuyPrice.setText(offers.getPrice());
			App.loadImg(this, offers.getImage(), imgBar, ivOffImage);
			ivOffImage.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The zoom dialog gets the same image URL that was loaded into the thumbnail.
					ZoomWvActivity dialog= new ZoomWvActivity(act, offers.getImage());
					dialog.show();

				}

			});

		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.offerDet_btn_call:
			//call
			StaticData.openPhoneDialog(this, 6, id);
			break;

		case R.id.offerDet_btn_share:
			//share
			Utils.share(this, title, StaticData.SHARE_LINK_OFFERS+offers.getId());
			StaticData.viewItem(this,"offershare", "offerid", String.valueOf(id));
			break;

		case R.id.proDetails_btn_details:
			// The two tab buttons swap the item_ac and item_inac backgrounds, and only the
			// matching pane stays visible.
			btnAsk.setBackgroundResource(R.drawable.item_inac);
			btnDetails.setBackgroundResource(R.drawable.item_ac);
			linAsk.setVisibility(View.GONE);
			linDetails.setVisibility(View.VISIBLE);
			break;

		case R.id.proDetails_btn_askOurTeam:
			btnDetails.setBackgroundResource(R.drawable.item_inac);
			btnAsk.setBackgroundResource(R.drawable.item_ac);
			linAsk.setVisibility(View.VISIBLE);
			linDetails.setVisibility(View.GONE);
			break;

		case R.id.proDetails_btn_send:
			sendOfferRq();
			break;
			
		default:
			break;
		}

	}
	
	/**
	 * The checks run in order: question, then email, then name. Only the first failing field is
	 * marked, and the fields before it have their errors cleared. For example, an empty question
	 * with a bad email flags only the question.
	 */
	private void sendOfferRq(){
		if(TextUtils.isEmpty(etQuestion.getText().toString()))
		{
			etQuestion.setError(getResources().getString(R.string.enter_question));
		} else {
			etQuestion.setError(null);
			String email = etEmail.getText().toString();
			if (TextUtils.isEmpty(email)) {
				etEmail.setError(getResources().getString(R.string.enter_email));
			}else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					etEmail.setError(getString(R.string.enter_correct_mail));
			}else
			{
				etEmail.setError(null);
				if (TextUtils.isEmpty(etName.getText().toString())) {
					etName.setError(getString(R.string.enter_name));
				}
				else 
				{
					etName.setError(null);
					// Passing a params map makes AQuery send these as POST form fields, with the
					// store and action carried as fields instead of in the query string.
					HashMap<String, String> params = new HashMap<String, String>();
					params.put(StaticData.ACTION, "askoffer");
					params.put(StaticData.STORE_ID,StaticData.StOR_NUMBER);// store id
					params.put("offerid", String.valueOf(id));
					params.put("name", etName.getText().toString());
					params.put("email", etEmail.getText().toString());
					params.put("ques", etQuestion.getText().toString());

					// The keyboard is hidden before the request starts, so it is gone when the
					// result message appears.
					Utils.hideSoftKey(context, etName);
					aq.ajax("https://api.shopfront.example/store/services?", params,JSONObject.class, new AjaxCallback<JSONObject>(){

						@Override
						public void callback(String url, JSONObject object,
								AjaxStatus status) {
							super.callback(url, object, status);
							// Success means a non-null response whose parsed message equals
							// "added", ignoring case. Any other reply shows the failure message
							// and keeps the typed text so the user can resend.
							if(object != null && StaticData.parseMessage(object.toString()).equalsIgnoreCase("added")){
								StaticData.viewMessage(context, getString(R.string.suc_msg));
								// The form is cleared only once the question has arrived.
								etEmail.setText("");
								etName.setText("");
								etQuestion.setText("");
							}else{
								StaticData.viewMessage(context, getString(R.string.not_fine));
							}
						}
					});
				}
			}
		}
	}
}
