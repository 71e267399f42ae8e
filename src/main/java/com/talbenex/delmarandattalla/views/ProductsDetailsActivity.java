/*
 * Product details screen built on MyActivity, whose inherited aq, bar, pref, txtTitle and txtWish
 * fields it uses. initialize reads the "pro_det_id" and "title" extras, wires the buttons, applies
 * visibility settings from "settings_pref", records a view and calls work. work fetches the
 * product into renderProduct, which fills the price, the description and the wish icon, and then
 * chains workProImages for the pager. From onClick, the Details and Ask tabs swap two panels, and
 * the other buttons toggle the wishlist, send the question form, open the availability dialog or
 * the phone dialog, or share.
 */
package com.talbenex.delmarandattalla.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.DetailPagerAdapter;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsDetailsActivity extends MyActivity implements View.OnClickListener {

	/**
	 * This screen's product, overwritten on every load. It stays null until renderProduct gets a
	 * response, yet the wish and share clicks dereference it.
	 */
	public Products products;

	Button btnAsk, btnSend, btnBuy, btnShare, btnDetails;
	ImageButton btnWishOp;
	TextView txtPrice, txtDesc;
	EditText etEmail, etQuestion, etName;

	CustomScrollView mScrollView;
	LinearLayout linAsk, linDetails;

	private ViewPager viewpager;
	private CirclePageIndicator mIndicator;

	/**
	 * The product id from the pro_det_id extra, sent in the view, ask and wishlist requests; the
	 * pager and the share link use the response's own id instead.
	 */
	long id;
	/**
	 * A null or empty title lets renderProduct take the title from the response.
	 */
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details);
		initialize();
	}

	private void initialize() {

		id = getIntent().getExtras().getLong("pro_det_id");
		title = getIntent().getExtras().getString("title");

		btnBuy = (Button) findViewById(R.id.proDetails_btn_call);
		btnDetails = (Button) findViewById(R.id.proDetails_btn_details);
		btnAsk = (Button) findViewById(R.id.proDetails_btn_askOurTeam);
		
		Button avalBtn = (Button)findViewById(R.id.proDetails_aval);
		avalBtn.setOnClickListener(this);
		SharedPreferences pref = getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
		// AVAL defaults to false, so the availability button is hidden unless the setting was
		// stored as true.
		boolean avaliable = pref.getBoolean("AVAL", false);
		
		if(avaliable){
			avalBtn.setVisibility(View.VISIBLE);
		}else{
			avalBtn.setVisibility(View.GONE);
		}
		
		btnSend = (Button) findViewById(R.id.proDetails_btn_send);
		btnShare = (Button) findViewById(R.id.proDetails_btn_share);

		txtPrice = (TextView) findViewById(R.id.proDetails_txt_currPrice);
		txtDesc = (TextView) findViewById(R.id.proDetails_txt_detDesc);

		etName = (EditText) findViewById(R.id.proDetails_et_name);
		etEmail = (EditText) findViewById(R.id.proDetails_et_email);
		etQuestion = (EditText) findViewById(R.id.proDetails_et_question);

		// Any editor action on the name field submits the form, whatever its actionId, and
		// returning true consumes the action.
		etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				sendQuestion();
				return true;
			}
		});

		linAsk = (LinearLayout) findViewById(R.id.proDetails_lin_askOurTeam);
		
		// Reassigns the inherited pref field. Both flags below default to true, so only a stored
		// false hides the ask tab or the price row.
		pref = getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
		if (pref.getBoolean("is_ask_visible", true)) {
			
		}else{
			btnAsk.setVisibility(View.GONE);
			linAsk.setVisibility(View.GONE);
		}
		if (pref.getBoolean("is_price_visible", true)) {
			
		}else{
			// INVISIBLE keeps the price row's space in the layout, unlike GONE.
			findViewById(R.id.proDetails_priceLinear).setVisibility(View.INVISIBLE);
		}
		
		linDetails = (LinearLayout) findViewById(R.id.proDetails_lin_details);

		viewpager = (ViewPager) findViewById(R.id.a_pager);
		mIndicator = (CirclePageIndicator)findViewById(R.id.a_indicator);
		// Keep horizontal swipes on the pager instead of the surrounding scroll view
		viewpager.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	// Reads mScrollView only when a touch arrives, by which time initialize has assigned
	        	// it. Returning false lets the pager still handle the event.
	        	viewpager.getParent().requestDisallowInterceptTouchEvent(false);
	    		mScrollView.getParent().requestDisallowInterceptTouchEvent(true);
	    		return false;
	        }
	    });
		

		bar = (DotsProgressBar) findViewById(R.id.view_activity_progress);
		mScrollView = (CustomScrollView) findViewById(R.id.proDetails_scrollView);
		btnWishOp=(ImageButton)findViewById(R.id.proDetails_btn_wishOp);
		
		

		btnWishOp.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnDetails.setOnClickListener(this);
		btnAsk.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnBuy.setOnClickListener(this);

		// Shows the extra's title at once; renderProduct replaces it only when this title is null
		// or empty.
		super.setTitle(title);
		StaticData.viewItem(this, "viewpro", "proid", String.valueOf(id));
		// work runs last, after every view is found, because renderProduct writes to those views.
		work();
	}

	/**
	 * Checks the question, then that an email is present, then the email format, then the name,
	 * and stops at the first failure with an error on that field only. For example, a filled
	 * question with "abc" as the email gets the correct-mail error, and the name is never checked.
	 */
	protected void sendQuestion() {

		if (TextUtils.isEmpty(etQuestion.getText().toString())) {
			etQuestion.setError(getResources().getString(R.string.enter_question));
		} else {
			etQuestion.setError(null);
			String email = etEmail.getText().toString();
			if (TextUtils.isEmpty(email)) {
				etEmail.setError(getResources().getString(R.string.enter_email));
			} else {

				if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					etEmail.setError(null);
					if (TextUtils.isEmpty(etName.getText().toString())) {
						etName.setError(getString(R.string.enter_name));
					} else {
						etName.setError(null);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put(StaticData.ACTION, "askstuff");
						map.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
						map.put("proid", String.valueOf(id));
						map.put("name", etName.getText().toString());
						map.put("email", etEmail.getText().toString());
						map.put("ques", etQuestion.getText().toString());
						workSendQues(map);
						
						// Hides the keyboard as soon as the request is queued, before any reply
						// comes back.
						Utils.hideSoftKey(this, etName);
					}
				} else {
					etEmail.setError(getString(R.string.enter_correct_mail));
				}
			}
		}
	}

	private void workSendQues(HashMap<String, String> map) {

		// The parameters travel in the map, which AQuery sends as a POST body, so the URL carries
		// none.
		String url = "https://www.shopservices.example/api/services?";

		aq.ajax(url, map, JSONObject.class, new AjaxCallback<JSONObject>() {

			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				// The success message appears only for the reply message "added", ignoring
				// case, and only then is the form cleared. No reply or any other reply is reported.
				if (object != null && StaticData.parseMessage(object.toString()).equalsIgnoreCase("added")) {
					StaticData.viewMessage(ProductsDetailsActivity.this,
							getString(R.string.suc_qus));
					etEmail.setText("");
					etName.setText("");
					etQuestion.setText("");
				} else {
					StaticData.viewMessage(ProductsDetailsActivity.this, getString(R.string.not_fine));
				}
			};
		});

	}

	public void work() {

		String devID = StaticData.getDeviceKey(this);
		// With id 42 the query reads action=prodetails&proid=42&clientkey=<device key>&stid=<store
		// number>.
		String url = "http://www.shopservices.example/api/services?" + "action=prodetails&proid=" +
				id + "&clientkey=" + devID + "&stid=" + StaticData.StOR_NUMBER;
		// Names renderProduct as AQuery's callback method, so that method has to stay public with
		// this exact signature.
		aq.progress(bar).ajax(url, JSONObject.class, this,
				"renderProduct");
	}

	public void renderProduct(String url, JSONObject json, AjaxStatus status) {

		// A null response does nothing, so products keeps its previous value, which is null on the
		// first load.
		if (json != null) {
			CommonFaced faced = new CommonFaced();
			products = faced.findProductDetails(json.toString());
			// Requests the images with the response's product id rather than the extra's id.
			workProImages(products.getPorId());

			// The scroll view is shown only after a product has arrived.
			mScrollView.setVisibility(View.VISIBLE);
			
			if(title==null || title.equals("") ){
				super.setTitle(products.getTitle());
			}
			
			
			txtPrice.setText(products.getPrice());
			txtDesc.setText(products.getFullDesc());

			// The icon shows what a click will do: delete when the product is already wished, add
			// otherwise.
			if (products.isWish()) {
				btnWishOp.setBackgroundResource(R.drawable.wish_delete);
			} else {
				btnWishOp.setBackgroundResource(R.drawable.wish_add);
			}
		}

	}

	protected void workProImages(long proId) {

		String url = "http://www.shopservices.example/api/services?" + StaticData.ACTION + "=prophotos&" + StaticData.STORE_ID + "="
				+ StaticData.StOR_NUMBER + "&proid=" + proId;
		aq.progress(bar).ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray object, AjaxStatus status) {
				super.callback(url, object, status);
				System.out.println("JSON \n" + object);
				if (object != null) {
					CommonFaced faced = new CommonFaced();
					// Reads products, which was set before this request started.
					ArrayList<String> images = faced.getProductImages(object.toString(), products.getImage());
					DetailPagerAdapter imagePagerAdaptor = new DetailPagerAdapter(ProductsDetailsActivity.this,
							100, products.getPorId());
					imagePagerAdaptor.setImages(images);
					viewpager.setAdapter(imagePagerAdaptor);
					mIndicator.setViewPager(viewpager);
					
					TextView pagesNumTv = (TextView) findViewById(R.id.a_vp_imgNum);
					SharedPreferences prfs = getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
					// IMGNUM defaults to false, so the count label is shown only when the setting
					// is stored as true, and it then holds images.size(), for example 4 for four
					// images.
					if(prfs.getBoolean("IMGNUM", false)){
						pagesNumTv.setText(String.valueOf(images.size()));
					}
					else{
						pagesNumTv.setVisibility(View.GONE);
					}
					
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.proDetails_btn_wishOp:
			
			// The request follows the current products.isWish, and the local flag and icon change
			// only after the server confirms.
			if(products.isWish()){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StaticData.ACTION, "removewishlist");
				map.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
				map.put("proid", String.valueOf(id));
				map.put("clientkey", StaticData.getDeviceKey(this));
				workRemoveWishList(map);
			}else{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StaticData.ACTION, "addwishlist");
				map.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
				map.put("proid", String.valueOf(id));
				map.put("clientkey", StaticData.getDeviceKey(this));
				workAdd2WishList(map);
			}
			
			break;
		case R.id.proDetails_aval:
			DialogAvailablity aval = new DialogAvailablity(this, id);
			aval.show();
			break;
		case R.id.proDetails_btn_call:
			// Passes flag 2 and the product id, the values PhonePopup uses to record a procall.
			StaticData.openPhoneDialog(this, 2, id);
			break;
		case R.id.proDetails_btn_share:
			// Shares the bar's title plus SHARE_LINK_PRO followed by the response's product id.
			Utils.share(this, txtTitle.getText().toString(), StaticData.SHARE_LINK_PRO+products.getPorId());
			StaticData.viewItem(this, "proshare", "proid", String.valueOf(id));
			break;
		case R.id.proDetails_btn_details:
			// Each tab button swaps both backgrounds and both panels, so exactly one panel is
			// visible afterwards.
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
			sendQuestion();
			break;

		default:
			break;
		}

	}

	private void workAdd2WishList(HashMap<String, String> map) {

		String url = "http://www.shopservices.example/api/services?";

		aq.ajax(url, map, JSONObject.class, new AjaxCallback<JSONObject>() {

			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);

				if (object != null) {
					// Only an ADDED_WISHLIST reply, ignoring case, updates the icon, the wish
					// count through parseWishMessage, and products; any other reply or failure
					// changes nothing and shows no message.
					if(StaticData.parseMessage(object.toString()).equalsIgnoreCase("ADDED_WISHLIST")){
						StaticData.viewMessage(ProductsDetailsActivity.this, getString(R.string.succ_addto_wish));
						btnWishOp.setBackgroundResource(R.drawable.wish_delete);
						StaticData.parseWishMessage(object.toString(), txtWish, ProductsDetailsActivity.this);
						products.setWish(true);
					}
				}
			};
		});

	}
	
	private void workRemoveWishList(HashMap<String, String> map) {

		String url = "http://www.shopservices.example/api/services?";

		aq.ajax(url, map, JSONObject.class, new AjaxCallback<JSONObject>() {

			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);

				if (object != null) {
					// Mirrors the add path and acts only on a REMOVED reply, ignoring case.
					if(StaticData.parseMessage(object.toString()).equalsIgnoreCase("REMOVED")){
						StaticData.viewMessage(ProductsDetailsActivity.this, getString(R.string.succ_remove_wish));
						StaticData.parseWishMessage(object.toString(), txtWish, ProductsDetailsActivity.this);
						products.setWish(false);
						btnWishOp.setBackgroundResource(R.drawable.wish_add);
					}
				}
			};
		});

	}
	@Override
	protected void onStop() {

		// Clears AQuery's in-memory bitmap cache on every stop; the file cache is trimmed only
		// when this activity is the task root.
		BitmapAjaxCallback.clearCache();

		if (isTaskRoot()) {
			// The async clean starts once the cache passes 2,000,000 bytes and shrinks it toward
			// 1,000,000.
			long triggerSize = 2 * 1000000;
			long targetSize = 1 * 1000000;
			AQUtility.cleanCacheAsync(this, triggerSize, targetSize);
		}
		super.onStop();

		System.gc();
	}
}
