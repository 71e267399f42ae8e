/*
 * Shows a list of Products as wish-list rows, each with a title, description, price and image,
 * plus buy and remove buttons. Rows are recycled through a ViewHolder stored in the row's tag, so
 * each row's views are looked up once when it is inflated and rebound on every getView call. The
 * buy button opens StaticData's phone dialog with mode 2 and the product id. The remove button
 * opens a DeleteWishDialog for that id.
 */
package com.talbenex.delmarandattalla.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.DeleteWishDialog;
import com.talbenex.delmarandattalla.views.WishListActivity;

import java.util.ArrayList;

public class WishlistAdapter extends BaseAdapter {
    ArrayList<Products> products;
    private final AQuery aq;
    private LayoutInflater inflater;
    private SharedPreferences pref;
    private WishListActivity act;

    public WishlistAdapter(WishListActivity activity, ArrayList<Products> products) {
        this.products = products;
        this.act = activity;
        this.aq = new AQuery(act);
        // Read only in the ViewHolder constructor, so the price-visibility setting is applied when
        // a row is first inflated, not when it is rebound.
        pref = act.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(act);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Products getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the product ids, not the positions.
        return products.get(position).getPorId();
    }

    @Override
    public View getView(final int position, View cv, ViewGroup parent) {

        if (cv == null) {
            cv = inflater.inflate(R.layout.row_lv_wish, null, false);
            // The constructor stores itself as the row's tag, so its result is not kept here; the
            // getTag call below depends on that.
            new ViewHolder(cv);
        }
        final ViewHolder h = (ViewHolder) cv.getTag();

        h.txtTitle.setText(products.get(position).getTitle());
        h.txtDesc.setText(products.get(position).getDesc());
        h.txtPrice.setText(products.get(position).getPrice());
        App.loadImg(act, products.get(position).getImage(),h.imgbar, h.ivProImage);

        // Listeners are replaced on every bind, so a recycled row acts on the product now at its
        // position and not on the one it first showed.
        h.btnbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticData.openPhoneDialog(act,2,products.get(position).getPorId());
            }
        });

        h.btnRemoveWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteWishDialog(act,products.get(position).getPorId()).show();
            }
        });

        return cv;
    }


    class ViewHolder {
        Button btnbuy,btnRemoveWish;
        ImageView ivProImage;
        private ProgressBar imgbar;
        TextView txtTitle, txtDesc, txtPrice;

        public ViewHolder(View cv) {
            btnbuy = (Button) cv.findViewById(R.id.wishItem_btn_buy);
            btnRemoveWish = (Button) cv.findViewById(R.id.wishItem_btn_removeFromWish);
            ivProImage = (ImageView) cv.findViewById(R.id.wishItem_iv_imagePro);
            imgbar = (ProgressBar) cv.findViewById(R.id.view_item_progress);
            txtTitle = (TextView) cv.findViewById(R.id.wishItem_txt_title);
            txtDesc = (TextView) cv.findViewById(R.id.wishItem_txt_desc);
            txtPrice = (TextView) cv.findViewById(R.id.wishItem_txt_price);

            // INVISIBLE keeps the price's space in the layout. The default true shows prices when
            // the setting was never stored, and recycled rows keep the visibility set here.
            if(!pref.getBoolean("is_price_visible",true))
                txtPrice.setVisibility(View.INVISIBLE);

            cv.setTag(this);
        }

    }
}
