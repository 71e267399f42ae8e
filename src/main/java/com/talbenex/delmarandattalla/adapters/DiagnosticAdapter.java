/*
 * Shows a list of Diagnostic messages as a two-sided chat, each row holding the message and its
 * date, with dest deciding the row's side and bubble style. New messages are appended through
 * addToChat, which refreshes the list at once. Rows reuse their views through a ViewHolder kept in
 * the view's tag.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Diagnostic;

import java.util.ArrayList;

public class DiagnosticAdapter extends BaseAdapter {
	ArrayList<Diagnostic> data;
	Activity context;

	public DiagnosticAdapter(Activity act, ArrayList<Diagnostic> data) {
		this.context = act;
		this.data = data;
	}

	/**
	 * Appends to the same list the caller passed in, so the caller's list grows too.
	 */
	public void addToChat(Diagnostic mChat) {
		this.data.add(mChat);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int index) {
		return data.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_lv_diagnostic, parent,
					false);
			holder = new ViewHolder();
			holder.itemLyt = (LinearLayout) convertView
					.findViewById(R.id.diagnos_item_layout);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.diagnos_text_message);
			holder.txtDesc = (TextView) convertView
					.findViewById(R.id.diagnos_text_time);
			convertView.setTag(holder);
		}
		// Read from the tag in both cases, so a freshly inflated row and a recycled one are bound
		// the same way.
		holder = (ViewHolder) convertView.getTag();
		// Both branches set gravity and background, so a recycled row never keeps the style of its
		// previous message; dest 0 goes right with the income bubble, any other value goes left
		// with the outcome bubble.
		if (data.get(position).getDest() == 0) {
			holder.txtTitle.setBackgroundResource(R.drawable.text_bg_income);
			holder.itemLyt.setGravity(Gravity.RIGHT);
		} else {
			holder.itemLyt.setGravity(Gravity.LEFT);
			holder.txtTitle.setBackgroundResource(R.drawable.text_bg_outcome);
		}
		holder.txtTitle.setText(data.get(position).getMsg());
		holder.txtDesc.setText(data.get(position).getDate());
		return convertView;
	}

	private class ViewHolder {
		public TextView txtTitle;
		public TextView txtDesc;
		public LinearLayout itemLyt;
	}
}
