/*
 * Feeds a list with the order lines held by a ScanAndOrderFrgmnt, one row per product showing
 * title, price, quantity and image. Quantity edits go through a QuantityDialog and removals
 * through a per-row button. Both paths end by calling notifyDataSetChanged and the fragment's
 * updatePrice, so the rows and the fragment's total are recomputed together. setProducts must be
 * called before the list first asks for its count. setRemove decides whether rows show the remove
 * button.
 */
package com.talbenex.delmarandattalla.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.talbenex.delmarandattalla.fragments.ScanAndOrderFrgmnt;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.views.QuantityDialog;

import java.util.ArrayList;

public class OrdersAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, so removals made here also change the caller's list.
	 */
	ArrayList<Products> products;
	ScanAndOrderFrgmnt fragment;
	/**
	 * Settings preferences; only "is_price_visible" is read here.
	 */
	private SharedPreferences pref;
	private LayoutInflater inflater;
	/**
	 * Read each time a row is bound, so a change through setRemove only shows on rows bound after
	 * the next refresh.
	 */
	private boolean can_remove = false;

	public OrdersAdapter(ScanAndOrderFrgmnt fragment) {
		super();
		this.fragment = fragment;
		pref = this.fragment.getActivity().getSharedPreferences("settings_pref",
				Context.MODE_PRIVATE);
		inflater = (LayoutInflater) fragment.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setProducts(ArrayList<Products> products) {
		this.products = products;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if setProducts has not been called yet.
		return this.products.size();
	}

	@Override
	public Products getItem(int index) {
		return this.products.get(index);
	}

	private void removeItem(Products pro) {
		// List.remove(Object) drops the first element equal to pro; the click handler refreshes
		// the list and the total afterwards.
		this.products.remove(pro);
	}

	@Override
	public long getItemId(int position) {
		return this.products.get(position).getPorId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder hold = null;
		// A row is inflated once, and its views are cached in a ViewHolder on the tag; recycled
		// rows skip the findViewById calls.
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_lv_order, parent, false);
			hold.remove = (Button) convertView
					.findViewById(R.id.order_btn_remove);
			hold.txtTitle = (TextView) convertView
					.findViewById(R.id.order_tv_title);
			hold.txtQuantity = (TextView) convertView
					.findViewById(R.id.order_tv_quantity);
			hold.price = (TextView) convertView.findViewById(R.id.order_tv_price);
			// Checked only when a row is inflated, so a recycled row keeps the price visibility it
			// had when it was created.
			if (!pref.getBoolean("is_price_visible", true))
				hold.price.setVisibility(View.INVISIBLE);
			hold.ivProImage = (ImageView) convertView
					.findViewById(R.id.order_iv_imagePro);
			hold.bar = (ProgressBar) convertView
					.findViewById(R.id.view_item_progress);
			convertView.setTag(hold);
		}
		hold = (ViewHolder) convertView.getTag();

		hold.txtTitle.setText(products.get(position).getTitle());
		hold.price.setText(products.get(position).getPrice());
		hold.txtQuantity.setText(fragment.getString(R.string.quantitiy) + ": "
				+ products.get(position).getQuantity());
		// The listener is replaced on every bind, so a recycled row's click always targets the
		// product now at this position.
		hold.txtQuantity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				QuantityDialog quantityDialog = new QuantityDialog(fragment.getActivity(),
						products.get(position), true);
				// Dismissal fires however the dialog closes, so the row text and the fragment
				// total are recomputed even when the quantity did not change.
				quantityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						notifyDataSetChanged();
						fragment.updatePrice();
					}
				});
				quantityDialog.show();
			}
		});

		App.loadImg(fragment.getActivity(), products.get(position).getImage(),
				hold.bar, hold.ivProImage);

		// Visibility is set in both branches because a recycled row may come from the other state.
		if (can_remove) {
			hold.remove.setVisibility(View.VISIBLE);
			hold.remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeItem(getItem(position));
					notifyDataSetChanged();
					fragment.updatePrice();
				}
			});
		} else
			hold.remove.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Returns a new list holding the same product objects, so the caller can reorder or trim it
	 * without changing the adapter's list.
	 */
	public ArrayList<Products> filterDate(String searchValue) {
		ArrayList<Products> searchProducts = new ArrayList<Products>();
		searchProducts.addAll(this.products);
		return searchProducts;
	}

	public void setRemove(boolean removeItem) {
		this.can_remove = removeItem;
	}

	private class ViewHolder {
		public Button remove;
		public TextView txtTitle, txtQuantity, price;
		public ImageView ivProImage;
		public ProgressBar bar;
	}
}
