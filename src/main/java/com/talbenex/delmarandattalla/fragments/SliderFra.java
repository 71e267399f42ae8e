/*
 * Fetches the store's home slider entries as a JSON array and shows them as pages in a ViewPager
 * with a circle indicator. onCreateView inflates the layout, points AQuery's cache at the
 * activity's cache directory and finds the pager and the indicator. onActivityCreated then starts
 * the request, and AQuery calls renderSlider by name to build the adapter.
 */
package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.Slider_PagerAdapter;
import com.talbenex.delmarandattalla.models.Slider;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import org.json.JSONArray;

public class SliderFra extends MyFragment {
	private CirclePageIndicator mIndicator;
	ViewPager pager;
	private List<Slider> slides;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.frgmnt_slider_images, container,
				false);
		// The cache directory is set before any request, so files AQuery caches go to this
		// activity's cache folder.
		AQUtility.setCacheDir(this.getActivity().getCacheDir());

		this.pager = ((ViewPager) this.view
				.findViewById(R.id.view_fullscreen_vpager));
		this.mIndicator = ((CirclePageIndicator) this.view
				.findViewById(R.id.view_fullscreen_indicator));
		return this.view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.showTabTitle(this.getClass().getName());

		work();
		// The page view is reported only on a first creation, not when the fragment is restored
		// from saved state.
		if (savedInstanceState == null)
			StaticData.viewPage(this.getActivity(), String.valueOf(22));
	}

	public void work() {
		final String url = "http://www.appe.me/appe/services?action=sliderhome"
				+ "&stid=" + StaticData.StOR_NUMBER;
		this.aq.progress(MainActivity.progress).ajax(url, JSONArray.class,
				SliderFra.this, "renderSlider");
	}

	public void renderSlider(String url, JSONArray json, AjaxStatus status) {
		if (json != null) {
			CommonFaced cf = new CommonFaced();
			// The parsed slides are kept in a field and handed to the pager adapter.
			this.slides = cf.getSlider(json.toString());
			Slider_PagerAdapter ad = new Slider_PagerAdapter(
					this.getActivity(), this.slides);
			this.pager.setAdapter(ad);
			// The indicator is bound only after setAdapter, because CirclePageIndicator reads the
			// page count from the pager's adapter and rejects a pager that has none.
			this.mIndicator.setViewPager(this.pager);

		}
	}

}
