/*
 * Shows a mixed list of WhatsNew entries in the category row layout. Each entry's type is checked
 * with instanceof, so Products and Services entries both fill the same title, description and
 * image views. An entry of any other type is left as the recycled row last showed it.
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
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.models.Services;
import com.talbenex.delmarandattalla.models.WhatsNew;

import java.util.ArrayList;

public class WhatsNewAdapter extends BaseAdapter {

	Activity context;
	ArrayList<WhatsNew> whatsNews;

	public WhatsNewAdapter(Activity context, ArrayList<WhatsNew> whatsNews) {
		super();
		this.context = context;

		this.whatsNews = whatsNews;

	}

	private class ViewHolder {
		public TextView txtTitle, txtDesc;
		public ImageView ivWhaImage;
		public ProgressBar bar;
	}

	@Override
	public int getCount() {
		return whatsNews.size();
	}

	@Override
	public Object getItem(int position) {

		return whatsNews.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.row_lv_cat, parent, false);
			holder.ivWhaImage = (ImageView) convertView
					.findViewById(R.id.item_iv_image);
			holder.bar = (ProgressBar) convertView
					.findViewById(R.id.view_item_progress);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.catRow_txt_name);
			holder.txtDesc = (TextView) convertView
					.findViewById(R.id.catRow_txt_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Products is checked first; an entry that matches neither type gets no text or image from
		// this bind.
		if (whatsNews.get(position) instanceof Products) {
			Products p = (Products) whatsNews.get(position);
			holder.txtTitle.setText(p.getTitle());
			holder.txtDesc.setText(p.getDesc());
			App.loadImg(context, p.getImage(), holder.bar, holder.ivWhaImage);
		}

		else if (whatsNews.get(position) instanceof Services) // from services
		{
			Services p = (Services) whatsNews.get(position);
			holder.txtTitle.setText(p.getTitle());
			holder.txtDesc.setText(p.getDesc());
			App.loadImg(context, p.getImage(), holder.bar, holder.ivWhaImage);

		}

		return convertView;
	}
}
