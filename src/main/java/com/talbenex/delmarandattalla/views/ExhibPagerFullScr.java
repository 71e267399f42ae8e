/*
 * Shows a full-screen image slider with no title bar. The launching intent gives a request URL and
 * a start position. onCreate reads both and fires one request. renderImgs turns the returned
 * exhibition list into image URLs, fills the pager, and jumps to that position.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ImagePagerAdaptor;
import com.talbenex.delmarandattalla.models.Exhibition;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExhibPagerFullScr extends Activity {

	private ViewPager fullScrPgr;
	private CirclePageIndicator mIndicator ;
	private List<Exhibition> exhibtions ;
	private String url;
	private int cur_pgr;
	/**
	 * The request helper is built here from this activity; its progress target is set to bar for
	 * each request.
	 */
	AQuery aq = new AQuery(this);
	private DotsProgressBar bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_slider_exib);
		
		fullScrPgr = (ViewPager) findViewById(R.id.exhib_detail_vpager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.exhib_detail_indicator);
		bar = (DotsProgressBar) findViewById(R.id.view_activity_progress);
		
		
		url = getIntent().getExtras().getString("url");
		// getInt returns 0 when "position" is absent, so the slider then opens at the first image.
		cur_pgr = getIntent().getExtras().getInt("position");		
		workImgs();
	}
	
	
	public void workImgs() {
		
		aq.progress(bar).ajax(url, JSONArray.class, this, "renderImgs");
	}

	public void renderImgs(String url, JSONArray json, AjaxStatus status) {
		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			exhibtions = commonFaced.getExhibImages(json.toString());
			ArrayList<String> images = new ArrayList<String>();
			for (Exhibition exhibition : exhibtions)
				images.add(exhibition.getImage());
			ImagePagerAdaptor adapter = new ImagePagerAdaptor(this, 22);
			adapter.setImages(images);
			fullScrPgr.setAdapter(adapter);
			mIndicator.setViewPager(fullScrPgr);
			// The start page can be set only after the adapter exists, since an empty pager has no
			// page to move to. The indicator likewise needs the adapter first.
			fullScrPgr.setCurrentItem(cur_pgr);
		}

	}

}
