/*
 * Shows one exhibition's details. Two requests are sent at once, both keyed by the id in the
 * intent. The first returns an HTML description, which goes into a WebView. The second returns
 * image entries, which fill a swipeable pager. A single tap on the pager opens ExhibPagerFullScr
 * at the current page, with the same images URL. Both replies are stored in the shared exhibtion
 * field.
 */
package com.talbenex.delmarandattalla.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ImagePagerAdaptor;
import com.talbenex.delmarandattalla.models.Exhibition;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExhibitionDetailActivity extends MyActivity implements
		View.OnClickListener {
	private WebView webview;
	long id;
	private List<Exhibition> exhibtion;
	private ViewPager exhibPager;
	private CirclePageIndicator mIndicator;
	/**
	 * Read as it stands in the shown code, neither prog nor imageName is used by any shown member.
	 */
	int prog = 0;
	String flag;
	String title = "";
	String imageName = "";
	private GestureDetector tapGestureDetector;
	private ExhibitionDetailActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibition_detail);
		initialize();
	}

	private void initialize() {
		bar = (DotsProgressBar) findViewById(R.id.view_activity_progress);
		webview = (WebView) findViewById(R.id.exhib_text);
		webview.setBackgroundColor(Color.TRANSPARENT);
		exhibPager = (ViewPager) findViewById(R.id.a_pager);  
		mIndicator = (CirclePageIndicator) findViewById(R.id.a_indicator); 
		mActivity = this;
		tapGestureDetector = new GestureDetector(this,	new TapGestureListener());
		
		// The touch listener passes each event to the gesture detector and then returns false.
		// That lets the ViewPager still handle swipes while single taps are detected.
		exhibPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				tapGestureDetector.onTouchEvent(event);
				return false;
			}

		});

		id = getIntent().getExtras().getLong("id");
		flag = getIntent().getExtras().getString(StaticData.FLAG);
		title = getIntent().getExtras().getString("title");
		// The title comes from the intent first; renderProduct replaces it only when this extra is
		// null or empty.
		super.setTitle(title);
		// Both requests run at the same time. Their replies may arrive in either order, and each
		// one overwrites exhibtion.
		work();
		workImgs();

	}

	public void work() {
		String url = "http://api.example/services?action=exhdetails&stid="
				+ StaticData.StOR_NUMBER + "&exhid=" + id;
		aq.progress(bar).ajax(url, JSONArray.class, this, "renderProduct");
	}

	public void renderProduct(String url, JSONArray json, AjaxStatus status) {

		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			exhibtion = commonFaced.getExhibDetail(json.toString());
			// When no title was passed in, the title falls back to the first entry of the details
			// reply. That reply must then have at least one element.
			if (title == null || title.equals("")) {
				super.setTitle(exhibtion.get(0).getTitle());
			}

			webview.setWebViewClient(new MyWebViewClient());
			WebSettings webSettings = webview.getSettings();
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setAppCacheEnabled(false);
			// Network images are blocked in the WebView, so images referenced by the description
			// HTML are not fetched from the network.
			webSettings.setBlockNetworkImage(true);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setGeolocationEnabled(false);
			webSettings.setNeedInitialFocus(false);
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);			
			webview.getSettings().setPluginState(WebSettings.PluginState.ON);
            // The HTML is loaded from the first entry's description as UTF-8 text, not from a URL.
            webview.loadData(exhibtion.get(0).getDesc(), "text/html; charset=utf-8", "utf-8");
		}
	}

	public void workImgs() {

		String url = "http://api.example/services?action=exhimages&stid="
				+ StaticData.StOR_NUMBER + "&exhid=" + id;

		aq.progress(bar).ajax(url, JSONArray.class, this, "renderImgs");
	}

	public void renderImgs(String url, JSONArray json, AjaxStatus status) {

		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			exhibtion = commonFaced.getExhibImages(json.toString());
			
			ArrayList<String> images = new ArrayList<String>();
			for (Exhibition exhibition : exhibtion)
				images.add(exhibition.getImage());
			// The adapter is kept in the public vadapter field rather than a local.
			vadapter = new ImagePagerAdaptor(this, 21);
			vadapter.setImages(images);
			exhibPager.setAdapter(vadapter);
			mIndicator.setViewPager(exhibPager);
			 TextView pagesNumTv = (TextView) findViewById(R.id.a_vp_imgNum);
			  if (getSharedPreferences("settings_pref", Context.MODE_PRIVATE).getBoolean("IMGNUM", false)) {
			   // The shown count is the number of entries in this reply, which equals the number
			   // of pages. It appears only when the "IMGNUM" setting is true.
			   pagesNumTv.setText(String.valueOf(exhibtion.size()));
			   }else{
				   pagesNumTv.setVisibility(View.GONE);
			   }

		}

	}
	
	

	public ImagePagerAdaptor vadapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.proDetails_btn_call:
			// For the call button, the dialog receives this exhibition's id.
			StaticData.openPhoneDialog(this, 2, id);
			break;
		default:
			break;
		}
	}

	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		private Intent intent;
		@Override  
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// The full-screen viewer gets the current page index and the same images URL that
			// workImgs used. It then refetches that list and opens on the same image.
			intent = new Intent(mActivity, ExhibPagerFullScr.class);
			intent.putExtra("position", exhibPager.getCurrentItem());
			String url = "http://api.example/services?action=exhimages&stid="
					+ StaticData.StOR_NUMBER + "&exhid=" + id;
			intent.putExtra("url", url);
			startActivity(intent);
			// Returning false does not consume the tap.
			return false;
		}

	}
	
	private class MyWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Links clicked in the description open inside the same WebView. Returning true tells
	        // WebView that the app handled the navigation itself.
	        view.loadUrl(url);
	        // Zoom controls are enabled only after the first link is followed.
	        webview.getSettings().setBuiltInZoomControls(true);
	        return true;
	    }
	}

}
