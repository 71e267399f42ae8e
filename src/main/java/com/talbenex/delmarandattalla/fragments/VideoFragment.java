/*
 * Shows the store's videos in a grid and opens the tapped one as a YouTube embed page.
 * onActivityCreated records a page view on fresh start, finds the grid and calls work, which
 * requests the store's video list as a JSON array. AQuery returns it to renderVideos by method
 * name, which parses the items, fills the grid and only then installs the tap handler.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.PhotosAdapter;
import com.talbenex.delmarandattalla.models.VideoIObject;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class VideoFragment extends MyFragment  {
	PhotosAdapter adapter;
	GridView lvVideos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_videos, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		showTabTitle(getClass().getName());

		if(savedInstanceState==null)
		{
			// Page view code 13 is sent only when there is no saved state, so a rebuilt fragment
			// does not send it again.
			StaticData.viewPage(getActivity(), String.valueOf(13));
		}
		
		lvVideos = (GridView) view.findViewById(R.id.videowFragment_list);
		work();
	}

	public void work() {
		String url = "http://www.store-backend.example/api/services?" + StaticData.ACTION + "="
				+ "videos" + "&" + StaticData.STORE_ID + "="
				+ StaticData.StOR_NUMBER;

		// The callback is found by the name "renderVideos", so that method must keep its name and
		// signature.
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this, "renderVideos");
	}

	public void renderVideos(String url, JSONArray json, AjaxStatus status) {
		
		
		if (json != null) {				
			CommonFaced commonFaced = new CommonFaced();
			final ArrayList<VideoIObject> videos = commonFaced.getAllVideos(json.toString());
			adapter = new PhotosAdapter(getActivity(), videos);
			lvVideos.setAdapter(adapter);
			
			// The listener is installed only after data arrives, and it reads the same final list
			// the adapter shows, so a position always maps to its video.
			lvVideos.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
				    // The link's YouTube id goes into an embed URL with autoplay on and small
				    // quality, and any app handling ACTION_VIEW for that URL opens it.
				    String url = "http://www.youtube.com/embed/" +  Utils.extractYoutubeId(videos.get(position).getLink()) + "?autoplay=1&vq=small";

					Intent i = new Intent(Intent.ACTION_VIEW);
				    i.setData(Uri.parse(url));
				    startActivity(i);
					
				}
			});
		}
		
		
	}


}
