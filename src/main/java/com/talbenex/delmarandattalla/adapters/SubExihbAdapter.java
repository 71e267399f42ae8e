/*
 * Shows a list of Exhibition entries as rows with title, description and a loaded image, using a
 * view holder so recycled rows skip the view lookups.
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
import com.talbenex.delmarandattalla.models.Exhibition;

import java.util.ArrayList;

public class SubExihbAdapter extends BaseAdapter {

	Activity context;
	/**
	 * The caller's list is held, not copied, so the caller's later changes appear once the adapter
	 * is told the data changed.
	 */
	private ArrayList<Exhibition> exhibation;

	public SubExihbAdapter(Activity context, ArrayList<Exhibition> exhibation) {
		super();
		this.context = context;
		this.exhibation = exhibation;
	}

	private class ViewHolder {
		public TextView txtCatName, txtCatDesc;
		public ImageView catImage;
		public ProgressBar bar;
	}

	@Override
	public int getCount() {
		return exhibation.size();
	}

	@Override
	public Object getItem(int position) {
		return exhibation.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the exhibitions' own ids.
		return exhibation.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with no parent, so the layout params set on the row's root in
			// XML are not applied.
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.row_lv_cat, null, false);
			holder.txtCatName = (TextView) convertView
					.findViewById(R.id.catRow_txt_name);
			holder.txtCatDesc = (TextView) convertView
					.findViewById(R.id.catRow_txt_desc);
			holder.catImage = (ImageView) convertView
					.findViewById(R.id.item_iv_image);
			holder.bar = (ProgressBar) convertView
					.findViewById(R.id.view_item_progress);
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();
		holder.txtCatName.setText(exhibation.get(position).getTitle());
		holder.txtCatDesc.setText(exhibation.get(position).getDesc());

		App.loadImg(context, exhibation.get(position).getImage(), holder.bar,
				holder.catImage);
		return convertView;
	}

}
