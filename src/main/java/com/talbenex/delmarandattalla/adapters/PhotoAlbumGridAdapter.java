/*
 * Binds a list of Albumes to grid cells, each showing a title, a description and an image loaded
 * through App.loadRImg with a progress bar. The caller supplies the cell layout, which must
 * contain the four view ids looked up in getView.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Albumes;

import java.util.List;

public class PhotoAlbumGridAdapter extends BaseAdapter {


	private Context cont;
	private List<Albumes> data;
	private int layoutRes;

	/**
	 * context must be an Activity, because getView casts it for the image loader.
	 */
	public PhotoAlbumGridAdapter(Context context, int resource,
			List<Albumes> albums) {
		cont = context;
		layoutRes = resource;
		data = albums;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The album's own id serves as the row id.
		return data.get(position).getId();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// On first use the caller's layout is inflated and its views are cached in a Holder on the
		// tag; recycled cells reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(cont).inflate(layoutRes, parent, false);
			holder = new Holder();

			holder.iv = (ImageView) convertView.findViewById(R.id.lvitem_right_image);
			holder.title_tv = (TextView) convertView.findViewById(R.id.lvitem_right_title);
			holder.desc_tv = (TextView) convertView.findViewById(R.id.lvitem_right_desc);
			holder.bar = (ProgressBar)convertView.findViewById(R.id.view_img_pbar);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title_tv.setText(data.get(position).getTitle());
		holder.desc_tv.setText(data.get(position).getDescrition());
		// The cast throws ClassCastException if the adapter was built with a context that is not
		// an Activity.
		App.loadRImg((Activity) cont, data.get(position).getImage(), holder.bar, holder.iv);
		return convertView;
	}

	private class Holder {
		public ImageView iv;
		public TextView title_tv,desc_tv;
		public ProgressBar bar;
	}
}
