/*
 * Draws each TabModel as a square grid cell showing its icon and title, with the cell's side set
 * from the width the caller passes in.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.TabModel;

import java.util.ArrayList;

public class DashboardGridAdapter extends BaseAdapter {

	Activity act;

	private ArrayList<TabModel> data;

	/**
	 * Cell side length in pixels, as LayoutParams use; the constructor always replaces the 60.
	 */
	private int width = 60;

	public DashboardGridAdapter(Activity activity, ArrayList<TabModel> data,
			int width) {
		this.act = activity;
		this.data = data;
		this.width = width;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public TabModel getItem(int pos) {
		return this.data.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row id is the tab's own id.
		return this.data.get(pos).getId();
	}

	private class ViewHolder {
		public ImageView iv;
		public TextView txt;

	}

	@Override
	public View getView(int pos, View cview, ViewGroup parent) {

		if (cview == null) {

			ViewHolder holder = new ViewHolder();

			cview = LayoutInflater.from(act).inflate(
					R.layout.row_grid_dashboard, parent, false);

			// Sized only when a cell is inflated; recycled cells keep this size, which holds
			// because width is fixed for the adapter's life. Inflating with the parent gives the
			// view the layout params set here.
			cview.getLayoutParams().width = this.width;

			cview.getLayoutParams().height = this.width;

			holder.iv = (ImageView) cview.findViewById(R.id.item_hmgrd_iv);

			holder.txt = (TextView) cview.findViewById(R.id.item_hmgrd_text);

			cview.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) cview.getTag();

		holder.iv.setImageResource(this.data.get(pos).getIcon());
		holder.txt.setText(this.data.get(pos).getTitle());

		return cview;

	}

}
