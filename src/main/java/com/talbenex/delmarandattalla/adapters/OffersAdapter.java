/*
 * Lists Offers with title, description, old and current price and an image passed to App.loadImg,
 * plus call and share buttons on each row. The old price is drawn struck through. Rows are
 * recycled through a ViewHolder kept in the view's tag: the image view is looked up on every bind,
 * while the other views are found once when the row is inflated. getItemId returns the offer's id,
 * and both buttons read the offer at their captured position when clicked.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Offers;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;

public class OffersAdapter extends BaseAdapter {
	ArrayList<Offers> offers;
	Activity context;
	private SharedPreferences pref;

	public OffersAdapter(Activity context, ArrayList<Offers> offers) {
		this.context = context;
		this.offers = offers;

		this.pref = context.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
	}

	/**
	 * Replaces the list without refreshing; call notifyDataSetChanged afterwards or the list view
	 * keeps using the old count.
	 */
	public void setOffers(ArrayList<Offers> offers) {
		this.offers = offers;
	}

	@Override
	public int getCount() {
		return offers.size();
	}

	@Override
	public Object getItem(int index) {
		return offers.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Ids come from the offers, so they follow the data rather than the row position.
		return offers.get(index).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_lv_offer, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.btnShare = (Button) convertView.findViewById(R.id.offerRow_btn_share);
            holder.btnCall = (Button) convertView.findViewById(R.id.offerRow_btn_coll);
            holder.bar = (ProgressBar) convertView.findViewById(R.id.view_item_progress);
            holder.txtTitle = (TextView)convertView.findViewById(R.id.offerRow_txt_title);
            holder.txtDesc = (TextView)convertView.findViewById(R.id.offerRow_txt_desc);
            holder.txtOldPrice = (TextView)convertView.findViewById(R.id.offerRow_txt_oldPrice);
            holder.txtPrice = (TextView)convertView.findViewById(R.id.offerRow_txt_currentPrice);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        TextView txtOldPrice = holder.txtOldPrice;
        // OR-ing the flag keeps the view's other paint flags, and repeating it on a recycled row
        // changes nothing.
        txtOldPrice.setPaintFlags(txtOldPrice.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);

        // Looked up on every bind because the holder does not fill it in when the row is first
        // inflated.
        holder.ivOffImage = ((ImageView) convertView
                .findViewById(R.id.offerRow_iv_imageOffer));
        holder.txtTitle.setText(offers.get(position).getTitle());
        holder.txtDesc.setText(offers.get(position).getDesc());
        holder.txtOldPrice.setText(offers.get(position).getOldPrice());
        holder.txtPrice.setText(offers.get(position).getPrice());

        App.loadImg(context, offers.get(position).getImage(), holder.bar,
                holder.ivOffImage);

        // Both listeners are replaced on every bind, so a recycled row acts on the offer it now
        // shows; the call button passes 6 and the offer id to StaticData.openPhoneDialog.
        holder.btnCall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StaticData.openPhoneDialog(context, 6, offers.get(position).getId());
            }
        });
        holder.btnShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // For offer id 42 the shared text is SHARE_LINK_OFFERS followed by 42, passed with
                // an empty second argument.
                Utils.share(
                        context,
                        "",
                        StaticData.SHARE_LINK_OFFERS
                                + offers.get(position).getId());
            }
        });

        return convertView;
	}



    /**
     * Caches the row's views so most of each bind skips findViewById.
     */
    private class ViewHolder {
        public Button btnCall;
        public Button btnShare;
        public ProgressBar bar;
        public TextView txtTitle;
        public TextView txtDesc;
        public TextView txtOldPrice;
        public TextView txtPrice;
        public ImageView ivOffImage;

    }
}
