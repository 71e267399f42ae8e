/*
 * Full-screen image pager for either a product's or an event's photos, chosen by the
 * StaticData.FLAG extra. onCreate reads the id, flag and "fullImage" extras and points the AQuery
 * cache at the app cache directory. Flag 1 then requests prophotos by proid, and flag 2 requests
 * eventimages by evid, with the DotsProgressBar shown while the request loads.
 * CommonFaced.getProductImages turns each response, together with the fullImage value, into an
 * image list for an ImagePagerAdaptor. Any other flag loads nothing.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ImagePagerAdaptor;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProductImagesAct extends Activity{

	ViewPager pager;

	DotsProgressBar bar;
	AQuery aQuery;

	long proId;
	int flag;
	String imageOne;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pro_images);

		aQuery = new AQuery(this);
		// Read as a long; flag 1 treats it as a product id and flag 2 treats it as an event id.
		proId = getIntent().getExtras().getLong("id");
		flag = getIntent().getExtras().getInt(StaticData.FLAG);
		imageOne = getIntent().getExtras().getString("fullImage");
		AQUtility.setCacheDir(getCacheDir());

		pager = (ViewPager) findViewById(R.id.view_fullscreen_vpager);
		// Declared final so the callbacks below can bind it once the images arrive.
		final CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.view_fullscreen_indicator);
		bar = (DotsProgressBar) findViewById(R.id.view_activity_progress);

		if (flag == 1) {
			// With proId 7 the query ends in =prophotos&...&proid=7, where the parameter names
			// come from StaticData.ACTION and StaticData.STORE_ID.
			String url = "http://www.shopservices.example/api/services?" + StaticData.ACTION + "=prophotos&" + StaticData.STORE_ID + "="
					+ StaticData.StOR_NUMBER + "&proid=" + proId;
			aQuery.progress(bar).ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
				@Override
				public void callback(String url, JSONArray object, AjaxStatus status) {
					super.callback(url, object, status);

					if (object != null) {
						CommonFaced faced = new CommonFaced();
						// The fullImage extra is passed in along with the response's JSON text.
						ArrayList<String> images = faced.getProductImages(object.toString(), imageOne);
						ImagePagerAdaptor imagePagerAdaptor = new ImagePagerAdaptor(ProductImagesAct.this,
								22);
						imagePagerAdaptor.setImages(images);
						pager.setAdapter(imagePagerAdaptor);
						// The indicator is bound after setAdapter so it sees the pages; a null
						// response leaves both the pager and the indicator empty.
						mIndicator.setViewPager(pager);

					}
				}
			});
		}
		if (flag == 2) {
			// Same flow as flag 1, differing only in the action name and in sending the id as
			// evid.
			String url = "http://www.shopservices.example/api/services?" + StaticData.ACTION + "=eventimages&" + StaticData.STORE_ID + "="
					+ StaticData.StOR_NUMBER +"&evid="+proId;
			aQuery.progress(bar).ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
				@Override
				public void callback(String url, JSONArray object, AjaxStatus status) {
					super.callback(url, object, status);

					if (object != null) {
						CommonFaced faced = new CommonFaced();
						ArrayList<String> images = faced.getProductImages(object.toString(), imageOne);
						ImagePagerAdaptor imagePagerAdaptor = new ImagePagerAdaptor(ProductImagesAct.this,
								22);
						imagePagerAdaptor.setImages(images);
						pager.setAdapter(imagePagerAdaptor);
						mIndicator.setViewPager(pager);

					}
				}
			});
		}
	}
}
