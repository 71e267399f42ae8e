/*
 * Grid screen for one photo album, opened with "id" and "title" extras. It requests the album's
 * photos as a JSON array through AQuery, and the named callback turns the reply into Images for a
 * PhotosAdapter. Tapping a cell passes the whole list through the static Images.temp and the
 * tapped index to the full-screen slider.
 */
package com.talbenex.delmarandattalla.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.PhotosAdapter;
import com.talbenex.delmarandattalla.models.Images;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;

import org.json.JSONArray;

public class AlbumImagesActivity extends MyActivity {

	/**
	 * Starts empty; a successful reply replaces the whole list, so taps before loading find no
	 * cells.
	 */
	ArrayList<Images> images = new ArrayList<Images>();
	private GridView partGrid;

	PhotosAdapter adapter;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		initilize();
	}

	private void initilize() {
		partGrid = (GridView) findViewById(R.id.album_grid_view);
		// Assigns this screen's own bar, declared in MyActivity.
		bar=(DotsProgressBar) findViewById(R.id.view_activity_progress);
		// getExtras must not be null; a missing "id" reads as 0.
		id=getIntent().getExtras().getInt("id");
		String title=getIntent().getExtras().getString("title");

		StaticData.viewPage(this, String.valueOf(1));
		super.setTitle(title);
		work();

		partGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent = new Intent(AlbumImagesActivity.this,PhotoAlbum_FullScSlider.class);
				// The list is handed over through a static field, and the position is sent as the
				// "id" extra to index into it.
				Images.temp=images;
				intent.putExtra("id", pos);
				startActivity(intent);
			}
		});


	}

	public void work() {

		String url = "http://www.store-backend.example/api/services?"
				+ StaticData.ACTION + "=photos&" + "abid=" + id + "&"
				+ StaticData.STORE_ID + "=" + StaticData.StOR_NUMBER;

		// AQuery shows bar while loading and calls renderPhotos by name. That method must stay
		// public with the parameters (String, JSONArray, AjaxStatus).
		aq.progress(bar).ajax(url, JSONArray.class, this, "renderPhotos");

	}
	
	// callback invoked by AQuery by name
	public void renderPhotos(String url,JSONArray json,AjaxStatus status){
		// A null array (a failed request) leaves the grid and the adapter unchanged.
		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			images = commonFaced.getImages(json.toString());
			adapter = new PhotosAdapter(this, images);
			partGrid.setAdapter(adapter);
			bar.setVisibility(View.GONE);

		}
	}

}
