/*
 * Full-screen activity that fills a ViewPager from one of two sources named by intent extras. With
 * an "id" extra it uses a PhotoAlbumPagerAdapter built for that id. With a "url" extra it fetches
 * a JSON array through AQuery, and renderPhotos turns that array into NewPhoto items shown by an
 * ImagePagerAdaptor, opened at the "position" extra.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ImagePagerAdaptor;
import com.talbenex.delmarandattalla.adapters.PhotoAlbumPagerAdapter;
import com.talbenex.delmarandattalla.models.Gallery;
import com.talbenex.delmarandattalla.models.NewPhoto;
import com.talbenex.delmarandattalla.utilities.CommonFaced;

import java.util.ArrayList;

import org.json.JSONArray;

public class PhotoAlbum_FullScSlider extends Activity {

	ViewPager pager;
	TextView txtDesc;
	ProgressBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frgmnt_gallary);

		initilze();
	}

	private void initilze() {
		pager = (ViewPager) findViewById(R.id.view_fullscreen_vpager);

		if (getIntent().getExtras().containsKey("id")) {
			int id = getIntent().getExtras().getInt("id");
			PhotoAlbumPagerAdapter adaptor = new PhotoAlbumPagerAdapter(this, id);
			pager.setAdapter(adaptor);
			// The id extra builds the adapter and also serves as the start page index; ViewPager
			// clamps it to the adapter's page range.
			pager.setCurrentItem(getIntent().getExtras().getInt("id"));
		}
		if(getIntent().getExtras().containsKey("url")){
			final int pos = getIntent().getExtras().getInt("position");
			String url = getIntent().getExtras().getString("url");
			AQuery aQuery = new AQuery(this);
			// Progress shows through MainActivity.progress; a null response leaves the pager as it
			// was.
			aQuery.progress(MainActivity.progress).ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {

				@Override
				public void callback(String url, JSONArray object, AjaxStatus status) {
					super.callback(url, object, status);
					
					if(object!=null){
						renderPhotos(object, pos);
					}
				}
			});
		}
	}
	public void renderPhotos(JSONArray json, int pos) {
		CommonFaced faced = new CommonFaced();
		ArrayList<NewPhoto> newPhotos = faced.parseNewPhotos(json);
		// The NewPhoto list is copied into a list of Gallery, which compiles only because NewPhoto
		// is a Gallery subtype; 13 is passed through to the adapter unchanged.
		ImagePagerAdaptor adaptor = new ImagePagerAdaptor(new ArrayList<Gallery>(newPhotos), this, 13);
		pager.setAdapter(adaptor);
		pager.setCurrentItem(pos);
	}
}
