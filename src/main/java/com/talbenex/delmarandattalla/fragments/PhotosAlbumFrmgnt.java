/*
 * Shows the store's photo albums in a staggered grid, and tapping an album opens
 * AlbumImagesActivity with its id and title. onActivityCreated calls work, which requests the
 * album list. renderAlbums parses the JSON into albumes, sets a PhotoAlbumGridAdapter with the row
 * layout and hides the activity's progress bar. The click handler reads albumes by position.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.PhotoAlbumGridAdapter;
import com.talbenex.delmarandattalla.models.Albumes;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.AlbumImagesActivity;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.List;

import org.json.JSONArray;

public class PhotosAlbumFrmgnt extends MyFragment {

	private StaggeredGridView gridView;
	private List<Albumes> albumes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout parameters on the root of the layout file are not
		// resolved against the container.
		view = inflater.inflate(R.layout.frgmnt_photo_albums, null);
		gridView = (StaggeredGridView) view.findViewById(R.id.staggeredGridView1);
		 // One value drives both the gap between items and the left and right padding.
		 final int margin = 10;
	        gridView.setItemMargin(margin); // set the GridView margin
	        gridView.setPadding(margin, 0, margin, 0); // have the margin on
	// the sides as well
	        gridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
				
				@Override
				public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
					// The position indexes albumes directly because the adapter was built from
					// this same list.
					Albumes album = albumes.get(position);
					Intent i = new Intent(getActivity(),AlbumImagesActivity.class);
					i.putExtra("id", album.getId());
					i.putExtra("title", album.getTitle());
					getActivity().startActivity(i);
				}
			});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());
		// Here work is called before the page view is recorded, and on every creation, including a
		// rebuild from saved state.
		work();
		if(savedInstanceState==null){
		StaticData.viewPage(getActivity(), String.valueOf(19));
		}
	}

	public void work() {
		String url = "http://www.storefront.example/store/services?action=alb&stid=" + StaticData.StOR_NUMBER;
		// "renderAlbums" must match the callback method's name for the reply to be delivered.
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this, "renderAlbums");
	}

	// AQuery callback, looked up by name
	public void renderAlbums(String url, JSONArray json, AjaxStatus status) {
		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			albumes = commonFaced.getAlbums(json.toString());
			// The adapter is built with R.layout.row_grid_photoalbums as the layout for each grid
			// cell.
			PhotoAlbumGridAdapter ad=new PhotoAlbumGridAdapter(getActivity(),R.layout.row_grid_photoalbums, albumes);
			gridView.setAdapter(ad);
			ad.notifyDataSetChanged();
			MainActivity.progress.setVisibility(View.GONE);
		}
	}

}
