/*
 * Lists Notifications with their title and content, plus an icon chosen by comparing the
 * notification's type as text with the type constants of NotifiactionActivity. Rows are recycled
 * through a Holder kept in the view's tag. The three views are looked up once when a row is
 * inflated and are rebound on every call.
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
import com.talbenex.delmarandattalla.models.Notifications;
import com.talbenex.delmarandattalla.views.NotifiactionActivity;

import java.util.ArrayList;

public class NotifAdapter extends BaseAdapter {

	TextView txtWishCount;
	/**
	 * The caller's list, read directly; getType must not return null for any entry, because
	 * getView calls equalsIgnoreCase on it.
	 */
	ArrayList<Notifications> notifications;
	Activity act;
	String clinteKey;

	public NotifAdapter(Activity act, ArrayList<Notifications> notifications) {
		this.act = act;
		this.notifications = notifications;
	}

	public void setClientKey(String clinteKey) {
		this.clinteKey = clinteKey;
	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup container) {
		if (convertView == null) {
			Holder holder = new Holder();
			// Inflated against the list as parent without attaching it, so the row keeps the
			// layout params from its XML root.
			convertView = LayoutInflater.from(act).inflate(R.layout.row_lv_noti,
					container, false);

            holder.ivImageType = (ImageView)convertView.findViewById(R.id.notiRow_iv_type);
            holder.txtNotiTitle = (TextView)convertView.findViewById(R.id.notiRow_txt_title);
            holder.txtNotiDesc = (TextView)convertView.findViewById(R.id.notiRow_txt_desc);

            convertView.setTag(holder);
        }

        // Read from the tag for both new and recycled rows, so both are bound the same way.
        Holder holder = (Holder) convertView.getTag();

        holder.txtNotiTitle.setText(notifications.get(pos).getTitle());
        holder.txtNotiDesc.setText(notifications.get(pos).getContent());

        // Types are compared as text: "1" product, "2" services, "3" offers, "5" events, "4" contact, "7"
        // gallery. Other types set no icon, so a recycled row keeps the icon of the row it last
        // showed.
        if (notifications.get(pos).getType().equalsIgnoreCase(String.valueOf(NotifiactionActivity.TYPE_PRODECT))) {
            // Matching is exact apart from letter case, so a type of " 1" or "01" fails every
            // branch and sets no icon.
            holder.ivImageType.setImageResource(R.drawable.product);
        } else if (notifications.get(pos).getType().equalsIgnoreCase(String.valueOf(NotifiactionActivity.TYPE_SERVICE))) {
            holder.ivImageType.setImageResource(R.drawable.db_services_icon);
        } else if (notifications.get(pos).getType().equalsIgnoreCase(String.valueOf(NotifiactionActivity.TYPE_OFFER))) {
            holder.ivImageType.setImageResource(R.drawable.db_offers_icon);
        } else if (notifications.get(pos).getType().equalsIgnoreCase(String.valueOf(NotifiactionActivity.TYPE_EVENT))) {
            holder.ivImageType.setImageResource(R.drawable.db_events_icon);
        } else if (notifications.get(pos).getType().equalsIgnoreCase(String.valueOf(NotifiactionActivity.TYPE_MESSAGE))) {
            holder.ivImageType.setImageResource(R.drawable.db_contact_icon);
        } else if (notifications.get(pos).getType().equalsIgnoreCase(String.valueOf(NotifiactionActivity.TYPE_IMAGE))) {
            holder.ivImageType.setImageResource(R.drawable.db_gallery_icon);
        }
        return convertView;
	}

	/**
	 * Caches the row's views so each bind skips findViewById.
	 */
	class Holder {
        public TextView txtNotiTitle;
        public TextView txtNotiDesc;
        public ImageView ivImageType;

    }
}
