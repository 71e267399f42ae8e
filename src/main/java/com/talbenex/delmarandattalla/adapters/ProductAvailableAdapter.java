/*
 * Lists availability entries inside a DialogAvailablity, one row per Avaliable showing its name
 * and value. Row views are recycled through a Holder kept in each row's tag.
 */
package com.talbenex.delmarandattalla.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Avaliable;
import com.talbenex.delmarandattalla.views.DialogAvailablity;

import java.util.ArrayList;

public class ProductAvailableAdapter extends BaseAdapter {

	DialogAvailablity dialog;
	ArrayList<Avaliable> aval;

	/**
	 * The list is kept by reference, so changes made by the caller show up after
	 * notifyDataSetChanged.
	 */
	public ProductAvailableAdapter(DialogAvailablity dialog,
			ArrayList<Avaliable> aval) {
		super();
		this.dialog = dialog;
		this.aval = aval;
	}

	@Override
	public int getCount() {
		return aval.size();
	}

	@Override
	public Object getItem(int position) {
		return aval.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			// Inflated with the dialog's context and no parent view.
			view = LayoutInflater.from(dialog.getContext()).inflate(
					R.layout.row_lv_avaliable, null, false);

			holder.txtName = (TextView) view.findViewById(R.id.item_aval_name);
			holder.txtValu = (TextView) view.findViewById(R.id.item_aval_price);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.txtName.setText(aval.get(position).getName());
		// The value is turned into text first, so setText never reads a number as a resource id.
		holder.txtValu.setText(String.valueOf(aval.get(position).getValue()));
		return view;
	}

	class Holder {
		public TextView txtName, txtValu;
	}
}
