package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.VideoIObject;

import java.util.ArrayList;

/**
 * Grid of video thumbnails. getYoutubeId holds the thumbnail URL; the fragment opens the video on
 * an item click.
 */
public class VideoAdapter extends BaseAdapter {

	Activity act;

	private ArrayList<VideoIObject> videos;

	public VideoAdapter(ArrayList<VideoIObject> videos, Activity activity) {
		this.videos = videos;
		this.act = activity;
	}

	@Override
	public int getCount() {
		return this.videos.size();
	}

	@Override
	public VideoIObject getItem(int pos) {
		return this.videos.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return this.videos.get(pos).getId();
	}

	private class ViewHolder {
		public ImageView iv;
		public ProgressBar bar;
	}

	@Override
	public View getView(int pos, View cview, ViewGroup parent) {

		if (cview == null) {

			ViewHolder holder = new ViewHolder();

			cview = LayoutInflater.from(act).inflate(R.layout.row_grid_image,
					parent, false);

			holder.iv = (ImageView) cview.findViewById(R.id.item_grid_iv);

			holder.bar = (ProgressBar) cview.findViewById(R.id.view_img_pbar);

			cview.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) cview.getTag();

		App.loadImg(act, this.videos.get(pos).getYoutubeId(), holder.bar,
				holder.iv);

		return cview;
	}

}
