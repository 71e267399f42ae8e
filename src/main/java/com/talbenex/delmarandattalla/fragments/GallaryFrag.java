/*
 * Fetches the store's gallery as a JSON array from the shop web service and shows the images in a
 * ViewPager. The request is made in onActivityCreated, after the layout has been inflated, and its
 * callback parses the reply with CommonFaced before giving the list to an ImagePagerAdaptor.
 */
package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ImagePagerAdaptor;
import com.talbenex.delmarandattalla.models.Gallery;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 
 * Gallery fragment raise a webservice and the received images are
 * rendered on the screen using view pager.
 * 
 * 
 */
public class GallaryFrag extends MyFragment {

	ViewPager pager;
	Adapter adapter;
	ArrayList<Gallery> galleries;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.frgmnt_gallary, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());
		// The page view is reported only on first creation, not when the fragment is restored.
		if (savedInstanceState == null) {
			StaticData.viewPage(getActivity(), String.valueOf(8));
			
		}
		pager = (ViewPager) view.findViewById(R.id.view_fullscreen_vpager);
		// The query uses the shared action and store id key names, so the action is gallery and
		// the id is the store number.
		String url = "http://www.shop-services.example/api/services?" + StaticData.ACTION + "=gallery&"
				+ StaticData.STORE_ID + "=" + StaticData.StOR_NUMBER;
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class,
				new AjaxCallback<JSONArray>() {

					@Override
					public void callback(String url, JSONArray json,
							AjaxStatus status) {
						super.callback(url, json, status);
						// If the request fails, the callback gets a null array and the pager is
						// left without an adapter.
						if (json != null) {
							CommonFaced faced = new CommonFaced();
							ArrayList<Gallery> galleries = faced
									.getAllImages(json.toString());
							ImagePagerAdaptor ad = new ImagePagerAdaptor(
									galleries, getActivity(), 13);
							pager.setAdapter(ad);
						}
					}
				});

	}
}
