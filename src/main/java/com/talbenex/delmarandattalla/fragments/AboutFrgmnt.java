/*
 * Shows the store's about page. Once the activity exists, it finds its views, requests the about
 * JSON for StaticData.StOR_NUMBER through AQuery, and fills in the logo, title and text when the
 * response arrives. initlize reads from the inherited view field, so onCreateView must have
 * inflated the layout before onActivityCreated runs. The scroll view is made visible only after a
 * non-null response.
 */
package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.AboutUs;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;

import org.json.JSONObject;

public class AboutFrgmnt extends MyFragment {

	TextView txtTitle;
	TextView txtDesc;
	ImageView ivLogo;

	

	private ProgressBar imgbar;

	ScrollView scrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_about, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initlize();
		showTabTitle(getClass().getName());
		// Page view 5 is reported only on first creation, not when the fragment is rebuilt from
		// saved state after rotation.
		if (savedInstanceState == null) {
			
			StaticData.viewPage(getActivity(), String.valueOf(5));
		}
	}

	private void initlize() {
		txtTitle = (TextView) view.findViewById(R.id.about_txt_title);
		txtDesc = (TextView) view.findViewById(R.id.about_txt_desc);
		ivLogo = (ImageView) view.findViewById(R.id.view_detail_iv);
		 imgbar = (ProgressBar)view.findViewById(R.id.view_img_pbar);
		 scrollView=(ScrollView)view.findViewById(R.id.about_scroll);
		work();
	}

	
	public void work(){
		// AQuery delivers the response by calling renderAbout by name, so renaming that method
		// stops delivery.
		String url = "https://www.storeservices.example/api/services?" + StaticData.ACTION + "=about&"
				+ StaticData.STORE_ID + "=" + StaticData.StOR_NUMBER;
		// aq.progress shows MainActivity.progress while the request runs.
		aq.progress(MainActivity.progress).ajax(url, JSONObject.class,
				this, "renderAbout");
	}
	
	
	public void renderAbout(String url, JSONObject json, AjaxStatus status) {
		// A null json means the request returned nothing usable, so no view is touched and the
		// scroll view keeps its layout visibility.
		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			AboutUs aboutUs = commonFaced.findAboutUs(json.toString());
			App.loadRImg(getActivity(), aboutUs.getImage(),imgbar, ivLogo);
						txtTitle.setText( aboutUs.getTitle());
			String html;
			html = "<html><body><p align=\"justify\">";
			html += aboutUs.getAbout();
			html += "</p></body></html>";
			// String.valueOf flattens the parsed Spanned to a plain string, so the wrapper only
			// strips tags and decodes entities; the TextView receives unstyled text.
			txtDesc.setText(String.valueOf(Html.fromHtml(html)));
			scrollView.setVisibility(View.VISIBLE);
			
		}
		

	}

}
