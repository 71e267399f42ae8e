/*
 * Binds staff members to grid cells that show name, job, photo and buttons for social profiles and
 * a phone number. Every bind sets each button's visibility from whether its value is an empty
 * string, so a recycled cell never keeps a button from the previous person. Non-empty social links
 * are handed to StaticData.openSocialMedia together with their button. The phone button places a
 * call to the number shown on it.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.StaffObject;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;

public class StaffAdapter extends BaseAdapter {
	Activity context;
	ArrayList<StaffObject> staffObjects;

	public StaffAdapter(Activity context, ArrayList<StaffObject> staffObjects) {
		super();
		this.context = context;

		this.staffObjects = staffObjects;

	}

	private class ViewHolder {
		public TextView txtName, txtJob;
		public Button btnLinkedin, btnFace, btnTwitter, btnmobile;
		public ProgressBar bar;
		public ImageView ivStuff;
	}

	@Override
	public int getCount() {
		return staffObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return staffObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from each staff member's own id.
		return staffObjects.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = ((LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.row_grid_stuff, parent, false);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.staffItem_txt_empName);
			holder.txtJob = (TextView) convertView
					.findViewById(R.id.staffItem_txt_empDepartment);
			holder.btnLinkedin = (Button) convertView
					.findViewById(R.id.stuffItem_btn_empLinkedIn);
			holder.btnFace = (Button) convertView
					.findViewById(R.id.staffItem_btn_empFace);
			holder.btnTwitter = (Button) convertView
					.findViewById(R.id.staffItem_btn_empTwitter);
			holder.btnmobile = (Button) convertView
					.findViewById(R.id.stuffItem_btn_mobile);
			holder.ivStuff = (ImageView) convertView
					.findViewById(R.id.staffItem_iv_empImage);

			holder.bar = (ProgressBar) convertView
					.findViewById(R.id.view_img_pbar);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The empty-string check decides visibility, and the link is handed over only when the
		// button is shown.
		if (staffObjects.get(position).getFace().equals("")) {
			holder.btnFace.setVisibility(View.GONE);
		} else {
			holder.btnFace.setVisibility(View.VISIBLE);
			StaticData.openSocialMedia(holder.btnFace, staffObjects.get(position).getFace(),context);
		}
		
		if (staffObjects.get(position).getTwitter().equals("")) {
			holder.btnTwitter.setVisibility(View.GONE);
		} else {
			holder.btnTwitter.setVisibility(View.VISIBLE);
			StaticData.openSocialMedia(holder.btnTwitter, staffObjects.get(position).getTwitter(),context);
		}
		
	
		if (staffObjects.get(position).getLinkedin().equals("")) {
			holder.btnLinkedin.setVisibility(View.GONE);
		} else {
			holder.btnLinkedin.setVisibility(View.VISIBLE);
			StaticData.openSocialMedia(holder.btnLinkedin, staffObjects.get(position).getLinkedin(),context);
			
		}

		
		if (staffObjects.get(position).getMobile().equals("")) {
			holder.btnmobile.setVisibility(View.GONE);
		} else {
			holder.btnmobile.setVisibility(View.VISIBLE);
			// The number is stored as the button's text, which is what the click handler dials.
			holder.btnmobile.setText(staffObjects.get(position).getMobile());
		}
		// The listener is replaced on each bind and reads the button text at click time, so it
		// dials the number this cell shows now. ACTION_CALL places the call directly instead of
		// opening the dialer, which on Android needs the CALL_PHONE permission.
		holder.btnmobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent callIntent = new Intent(Intent.ACTION_CALL,
					        Uri.parse("tel:" + holder.btnmobile.getText().toString()));
				 context.startActivity(callIntent);
			
			}
		});
		
		

		holder.txtName.setText(staffObjects.get(position).getName());
		holder.txtJob.setText(staffObjects.get(position).getJob());
		App.loadImg(context, staffObjects.get(position).getImage(), holder.bar,
				holder.ivStuff);
		return convertView;
	}
}
