/*
 * Lets the user search the store's products by typed or spoken text and pick one with a quantity.
 * A product already present in App.orderData is refused with a toast. Every text change longer
 * than two characters calls workSearch, and its callback accepts only the reply that matches the
 * current text before filling the list. Tapping another row opens a QuantityDialog and records the
 * row's position. onSaveInstanceState stores whether that dialog was open, its position and the
 * typed quantity, and the first matching search after recreation reopens it. Voice input reaches
 * the search box through onActivityResult.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ReminderProAdapter;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class OrderProductsActivity extends Activity implements View.OnClickListener{


	private ListView lv;
	private ReminderProAdapter searchAdapter;
	private AQuery aq;
	private DotsProgressBar progress;
	protected boolean is_searching;
	private EditText etSearch;
	Activity activity;
	private QuantityDialog quantityDialog;
	Button btnClose,btnOk;
	/**
	 * The list position of the product whose quantity dialog was opened. It is saved so the dialog
	 * can be rebuilt for the same row after recreation.
	 */
	private int currentPosition;
	private static final String BUNDLE_IS_SHOWING = "isshoing";
	private static final String BUNDLE_POSITON = "positoin";
	private static final String BUNDLE_QUANTITY = "quantitiy";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pro);
		aq = new AQuery(this);
		activity= this;
		// One adapter is created here and reused. Each search replaces its products instead of
		// creating a new adapter.
		searchAdapter  = new ReminderProAdapter(this);
		initilize(savedInstanceState);
	}

	private void initilize(final Bundle savedInstanceState) {
		TextView title = (TextView) findViewById(R.id.dialog_header_title);
		title.setText(activity.getString(R.string.choose_medicine));
		Button close = (Button) findViewById(R.id.dialog_header_close);
		close.setOnClickListener(this);
		etSearch= (EditText) findViewById(R.id.view_et_search);
		ImageButton voiceSearch= (ImageButton) findViewById(R.id.view_voice_search);
		voiceSearch.setOnClickListener(this);
		Utils.settingVoiceSearch(this, voiceSearch);
		progress=(DotsProgressBar) findViewById(R.id.view_activity_progress);
		progress.setVisibility(View.GONE);
		lv = (ListView) findViewById(R.id.order_lv_products);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				// contains compares by equals against the order list, so a product equal to one
				// already ordered is refused.
				if(App.orderData.contains(searchAdapter.getItem(position))){
					Toast.makeText(getBaseContext(),getString(R.string.item_added_before), Toast.LENGTH_SHORT).show();
				}else{
					
					quantityDialog = new QuantityDialog(activity
							, searchAdapter.getItem(position),false);
					quantityDialog.show();
					currentPosition=position;
				}
			}
		});
		
		etSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {	
				// Only more than two characters start a search: "asp" searches, "as" does not.
				// Clearing the box does nothing, so the last results stay in the list.
				if(s.length() >2){
					// The onCreate bundle is captured as final so the search callback can restore
					// a dialog that was open before recreation.
					workSearch(s, savedInstanceState);
					
				}else if( s.length()  == 0){}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	protected void workSearch(CharSequence s, final Bundle savedInstanceState) {
		// Uri.encode percent-escapes the text, so a space becomes %20. The search term is placed
		// last in the URL so the callback can compare the URL's ending with the current box text.
		String url= "http://api.shopfront.example/store/services?stid="+StaticData.StOR_NUMBER+
				"&action=prosearch&search="+Uri.encode(s.toString());
		progress.setVisibility(View.VISIBLE);
		aq.progress(progress).ajax(url,JSONArray.class,
				new AjaxCallback<JSONArray>(){
			@Override
			public void callback(String url, JSONArray object,
					com.androidquery.callback.AjaxStatus status) {
				super.callback(url, object, status);
				// only the answer for the text now in the box, not an older text's late answer
				if(object != null && url.endsWith("=" + Uri.encode(etSearch.getText().toString()))){
					CommonFaced commonFaced = new CommonFaced();
					ArrayList<Products> searchResutl = commonFaced.getSrchProducts(object.toString());
					searchAdapter.setProducts(searchResutl);
					lv.setAdapter(searchAdapter);
					is_searching= true;
					// reopen, once, the quantity dialog that was showing before the activity was recreated
					if(savedInstanceState!=null && savedInstanceState.getBoolean(BUNDLE_IS_SHOWING)){
						currentPosition=savedInstanceState.getInt(BUNDLE_POSITON);
						// Clearing the flag in the same bundle object means later searches in this
						// session do not reopen the dialog again.
						savedInstanceState.putBoolean(BUNDLE_IS_SHOWING, false);
						// If the new results have no row at the saved position, the dialog is not
						// restored.
						if(searchAdapter.getCount() > currentPosition){
							quantityDialog = new QuantityDialog(activity
									, searchAdapter.getItem(currentPosition),false);
							quantityDialog.show();
							// The dialog's etQuant field is set after show(), putting back the
							// quantity text the user had typed.
							quantityDialog.etQuant.setText(savedInstanceState.getString(BUNDLE_QUANTITY));	
						}
					}
				}
			}
		}
				);
	}



	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_header_close:
			finish();
			break;

		case R.id.view_voice_search:
			// The same request code is checked in onActivityResult to route the spoken result into
			// the search box.
			Utils.promptSpeechInput(this,MyFragment.REQ_CODE_SPEECH_INPUT);
			break;
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// false is written first, so a saved bundle never claims a dialog that is not showing. The
		// position and quantity are added only when it is.
		outState.putBoolean(BUNDLE_IS_SHOWING, false);
		if(quantityDialog!= null && quantityDialog.isShowing()){
			outState.putBoolean(BUNDLE_IS_SHOWING, true);
			outState.putInt(BUNDLE_POSITON, currentPosition);
			outState.putString(BUNDLE_QUANTITY, quantityDialog.etQuant.getText().toString());
		}
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case MyFragment.REQ_CODE_SPEECH_INPUT:
		{
			// A cancelled voice prompt returns a non-OK result or null data, and the search box is
			// left unchanged.
			if (resultCode == RESULT_OK && null != data) {

				Utils.receivingSpeech(etSearch,data);
			}
			break;
		}
		default:
			break;

		}
	}
}
