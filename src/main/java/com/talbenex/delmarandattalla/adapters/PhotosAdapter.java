/*
 * Backs a grid view with a list of Images. The count, items and row ids come straight from that
 * list. Each cell is inflated once, its image and progress views are cached in a ViewHolder kept
 * as the view's tag, and the cell is reused for later positions.
 */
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
import com.talbenex.delmarandattalla.models.Images;

import java.util.ArrayList;

/**
 * Grid of images: an album's Images, the new photos (a NewPhoto is an Images too) or the videos'
 * thumbnails (a VideoIObject's image).
 */
public class PhotosAdapter extends BaseAdapter {

	Activity act;

	/**
	 * The wildcard type accepts a list of any Images subclass, but items only come back out as
	 * Images.
	 */
	private ArrayList<? extends Images> data;

	public PhotosAdapter(Activity activity, ArrayList<? extends Images> data) {
		this.act = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Images getItem(int pos) {
		return this.data.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row id is the image's own id, so two items that share an id report the same row id.
		return this.data.get(pos).getId();
	}

	private class ViewHolder {
		public ImageView iv;
		public ProgressBar bar;
	}

	@Override
	public View getView(int pos, View cview, ViewGroup parent) {

		// A null convertView means there is no recycled cell to reuse. Only then is the layout
		// inflated, with attachToRoot false because the grid adds the view itself.
		if (cview == null) {

			ViewHolder holder = new ViewHolder();

			cview = LayoutInflater.from(act).inflate(R.layout.row_grid_image,
					parent, false);

			holder.iv = (ImageView) cview.findViewById(R.id.item_grid_iv);

			holder.bar = (ProgressBar) cview.findViewById(R.id.view_img_pbar);

			cview.setTag(holder);
		}

		// Whether the view is recycled or new, its tag is the holder set when it was inflated.
		ViewHolder holder = (ViewHolder) cview.getTag();

		// The image is requested on every call, recycled cells included, so a reused cell is
		// handed the new position's image.
		App.loadImg(act, this.data.get(pos).getImage(), holder.bar, holder.iv);

		return cview;
	}

}
