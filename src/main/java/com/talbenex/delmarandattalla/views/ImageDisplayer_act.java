/*
 * Shows a full-screen pager of images. The image URLs come from the launching intent's "Images"
 * string list. The intent's int "id" extra picks the page to open on, as an index into that list.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ImagePagerAdaptor;

import java.util.ArrayList;

public class ImageDisplayer_act extends Activity {
	
	ProgressBar bar;
	ViewPager pager;
	TextView txtDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frgmnt_gallary);
		initilze();

	}

	private void initilze() {
		pager = (ViewPager) findViewById(R.id.view_fullscreen_vpager);
		ImagePagerAdaptor adaptor = new ImagePagerAdaptor(this, 21);
		ArrayList<String> images = getIntent().getStringArrayListExtra("Images");
		adaptor.setImages(images);
		pager.setAdapter(adaptor);
		// The "id" extra is used as a page index, so a value of 2 opens the third image; a missing
		// key gives 0, the first image.
		pager.setCurrentItem(getIntent().getExtras().getInt("id"));
	}

}
