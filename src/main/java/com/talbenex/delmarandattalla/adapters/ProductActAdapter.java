/*
 * Shows products as list or grid rows, each with a title, description, price, image, buy button
 * and wish-list toggle. The constructor's type fixes the layout, and both layouts share the view
 * ids that ViewHolder reads. Buying copies the product into a Rem and opens a QuantityDialog. The
 * wish toggle posts an add or remove request with AQuery. Only a matching reply message flips the
 * product's wish flag, updates the wish counter text and redraws the list.
 */
package com.talbenex.delmarandattalla.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.alerts.Rem;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.QuantityDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ProductActAdapter extends BaseAdapter {

	Activity context;
	ArrayList<Products> products;
	ArrayList<Products> filterProducts;
	private int type;
	/**
	 * Accepted as the constructor's type argument; getView inflates row_lv_pro for TYPE_LIST and
	 * row_grid_pro for TYPE_GRID.
	 */
	public static final int TYPE_LIST = 0, TYPE_GRID = 1;
	/**
	 * Counter view owned by the screen; the wish reply handlers rewrite its text.
	 */
	TextView txtWishCount;
	/**
	 * Client key sent with every wish-list request.
	 */
	String clinteKey;
	private SharedPreferences pref;
	private LayoutInflater inflater;

	public ProductActAdapter(Activity context, String clintKey,
			TextView txtWishCount, int type) {
		super();
		this.type = type;
		this.context = context;
		this.clinteKey = clintKey;
		this.txtWishCount = txtWishCount;
		pref = context
				.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setProducts(ArrayList<Products> products) {
		this.products = products;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException until setProducts has been called.
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return products.get(position).getPorId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (type == TYPE_LIST) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_lv_pro, parent,
						false);
				// The ViewHolder constructor stores itself in the view's tag, so the new instance
				// needs no variable.
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.setData(position);
		} else if (type == TYPE_GRID) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_grid_pro, parent,
						false);
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.setData(position);
		}

		return convertView;
	}

	@SuppressWarnings("unchecked")
	private void workAdd2WishList(HashMap<String, String> map,
			final ImageButton btnWish, final TextView txtWish,
			final Products product) {
		AQuery aq = new AQuery(context);
		// The request is asynchronous, and the callback runs after the row may have been recycled
		// for another product. For that reason the captured product object is updated rather than
		// a position.
		aq.ajax("https://www.storeapi.example/api/services?", map, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						super.callback(url, json, status);
						// A null reply leaves the product flag and the counter unchanged and shows
						// no message.
						if (json != null) {
							String msg = StaticData.parseMessage(json
									.toString());
							// The parsed message is matched without regard to case; any other
							// reply is ignored.
							if (msg.equalsIgnoreCase("ADDED_WISHLIST")) {
								StaticData.viewMessage(context, context
										.getString(R.string.succ_addto_wish));
								// The counter text is taken from the server reply rather than
								// counted locally.
								StaticData.parseWishMessage(json.toString(),
										txtWish, context);
								product.setWish(true);
								// The redraw swaps the wish icon, because setData picks it from
								// isWish.
								notifyDataSetChanged();
							}
						}
					}
				});
	}

	@SuppressWarnings("unchecked")
	private void workRemoveWishList(HashMap<String, String> map,
			final ImageButton btnWish, final TextView txtWish,
			final Products product) {
		AQuery aq = new AQuery(context);
		aq.ajax("https://www.storeapi.example/api/services?", map, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						super.callback(url, json, status);
						if (null != json) {
							String msg = StaticData.parseMessage(json
									.toString());
							// Same handling as the add case, keyed on "REMOVED" and clearing the
							// flag instead.
							if (msg.equalsIgnoreCase("REMOVED")) {
								StaticData.viewMessage(context, context
										.getString(R.string.succ_remove_wish));
								StaticData.parseWishMessage(json.toString(),
										txtWish, context);
								product.setWish(false);
								notifyDataSetChanged();
							}
						}

					}
				});
	}

	private class ViewHolder {
		public Button btnbuy;
		public ImageButton btnWish;
		public TextView txtTitle, txtDesc, price;
		public ImageView ivProImage;
		public ProgressBar bar;

		public ViewHolder(View convertView) {
			btnbuy = (Button) convertView.findViewById(R.id.proItem_btn_buy);
			// The buy button stays hidden unless the "ORDER" setting is true; this is decided
			// once, when the row is created.
			if (!pref.getBoolean("ORDER", false))
				btnbuy.setVisibility(View.GONE);
			btnWish = (ImageButton) convertView
					.findViewById(R.id.proItem_btn_wish);
			txtTitle = (TextView) convertView
					.findViewById(R.id.proItem_txt_title);
			price = (TextView) convertView.findViewById(R.id.proItem_txt_price);
			// INVISIBLE keeps the price's space, so the row layout does not shift.
			if (!pref.getBoolean("is_price_visible", true))
				price.setVisibility(View.INVISIBLE);
			txtDesc = (TextView) convertView.findViewById(R.id.proItem_txt_desc);
			ivProImage = (ImageView) convertView
					.findViewById(R.id.proItem_iv_imagePro);
			bar = (ProgressBar) convertView
					.findViewById(R.id.view_item_progress);
			convertView.setTag(this);
		}

		public void setData(final int position) {

			// The icon is set from the current flag on every bind, since rows are recycled.
			if (products.get(position).isWish())
				btnWish.setImageResource(R.drawable.wish_delete);
			else
				btnWish.setImageResource(R.drawable.wish_add);

			txtTitle.setText(products.get(position).getTitle());
			txtDesc.setText(products.get(position).getDesc());

			price.setText(products.get(position).getPrice());
			App.loadImg(context, products.get(position).getImage(), bar,
					ivProImage);

			btnbuy.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A Rem is filled from the product's fields at click time and handed to the
					// dialog.
					Rem product = new Rem();
					product.setProId((int) products.get(position).getPorId());
					product.setProTitle(products.get(position).getTitle());
					product.setProDesc(products.get(position).getDesc());
					product.setProPrice(products.get(position).getPrice());
					product.setXprice(products.get(position).getXprice());
					product.setProImage(products.get(position).getImage());
					new QuantityDialog(context, product).show();
				}

			});

			btnWish.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The current flag picks the request: true sends removewishlist and false
					// sends addwishlist, both with the store id, product id and client key. The
					// flag only changes after the reply, so a second tap before then sends the
					// same action again.
					if (products.get(position).isWish()) {

						HashMap<String, String> map = new HashMap<String, String>();
						map.put(StaticData.ACTION, "removewishlist");
						map.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
						map.put("proid",
								String.valueOf(products.get(position).getPorId()));
						map.put("clientkey", clinteKey);
						workRemoveWishList(map, btnWish, txtWishCount,
								products.get(position));
					} else {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(StaticData.ACTION, "addwishlist");
						map.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
						map.put("proid",
								String.valueOf(products.get(position).getPorId()));
						map.put("clientkey", clinteKey);
						workAdd2WishList(map, btnWish, txtWishCount,
								products.get(position));
					}
				}
			});
		}
	}

	/**
	 * Returns a new list holding the same product objects, separate from the adapter's own list.
	 */
	public ArrayList<Products> filterDate(String searchValue) {
		ArrayList<Products> searchProducts = new ArrayList<Products>();
		searchProducts.addAll(this.products);
		return searchProducts;
	}

}
