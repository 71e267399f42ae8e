/*
 * Lists Exhibition items, each row showing title and description and passing the image URL and its
 * progress bar to App.loadImg. getView inflates a fresh row on every call and never reuses
 * recycledView, so no view state carries over between rows.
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

public class ExhibationAdapter extends BaseAdapter {
	Activity context;
	/**
	 * The caller's list, read directly by getCount and getView.
	 */
	private ArrayList<Exhibition> exhibation;

    public ExhibationAdapter(Activity context, ArrayList<Exhibition> exhibation) {
        this.context = context;
        this.exhibation = exhibation;
    }

	@Override
	public int getCount() {
		return exhibation.size();
	}

	@Override
	public Object getItem(int index) {
		return exhibation.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

    public View getView(int position, View recycledView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the layout_ attributes on the row's root are ignored and
        // the list view gives the row default layout params.
        View convertView = inflater
                .inflate(R.layout.row_lv_cat, null, false);
        TextView txtCatName = (TextView) convertView.findViewById(R.id.catRow_txt_name);
        TextView txtCatDesc = (TextView) convertView.findViewById(R.id.catRow_txt_desc);
        ImageView catImage = (ImageView) convertView.findViewById(R.id.item_iv_image);
        ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.view_item_progress);

        txtCatName.setText(exhibation.get(position).getTitle());
        txtCatDesc.setText(exhibation.get(position).getDesc());
        App.loadImg(context, exhibation.get(position).getImage(), bar,
                catImage);
        return convertView;
    }
}
