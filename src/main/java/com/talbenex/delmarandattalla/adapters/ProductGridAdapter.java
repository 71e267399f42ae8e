/*
 * Shows products in a grid, lets the user add or remove each product from a wish list on the
 * server, and narrows the grid by title. getView reuses each cell's ViewHolder, and setGridData
 * fills the cell from the product at its position. The wish button sends a request. The callback
 * updates that product's wish flag and redraws the grid. FilterData searches the full list off the
 * UI thread, then swaps the result into products, which getCount, getItem and every click handler
 * read.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Grid adapter for products. setProducts must be called before the grid asks for rows, because
 * getCount reads the list directly. Filtering replaces the list this adapter shows; allProducts
 * keeps the list setProducts gave, and every filter searches that.
 */
public class ProductGridAdapter extends BaseAdapter implements Filterable {

	/**
	 * products is the list indexed by grid position and replaced by filtering. allProducts is the
	 * source every search reads. After setProducts both refer to the same list object.
	 */
	ArrayList<Products> products, allProducts;
	Activity context;
	MainActivity homeAct;
	/**
	 * Passed to the wish callbacks, where parseWishMessage gets it together with the server reply.
	 */
	TextView txtWishCount;
	/**
	 * Sent as the "clientkey" parameter of every add and remove wish request.
	 */
	String clinteKey;
	private SharedPreferences pref;
	/**
	 * Fixed by the constructor. FilterData compares it with 2.
	 */
	int flag;

	public ProductGridAdapter(Activity activity, int flagFrom) {
		this.context = activity;
		this.flag = flagFrom;
		// The only preference read here is "is_price_visible", in the ViewHolder constructor.
		pref = context.getSharedPreferences("settings_pref",
				Context.MODE_PRIVATE);
	}

	public void setProducts(ArrayList<Products> listProducts) {
		// Both fields point at one list until a filter publishes a different one.
		products = allProducts = listProducts;
	}

	public void setClientKey(String key) {
		clinteKey = key;
	}

	public void setHomeActivity(MainActivity activity) {
		homeAct = activity;
	}

	public void setWishTextCount(TextView txtCount) {
		txtWishCount = txtCount;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are inflated and given a holder only when the grid has no recycled view to reuse.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_grid_pro, parent, false);
			// the holder attaches itself to the view as its tag
			new ViewHolder(convertView);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// A recycled view still shows its previous product, so every field and listener is rebound
		// for this position.
		holder.setGridData(position);

		return convertView;
	}

	private class ViewHolder {

		public TextView txtTitle;
		public TextView txtPrice;
		public TextView txtDesc;
		public Button btnbuy;
		public ImageView ivProImage;
		public ImageButton btnWish;
		public ProgressBar bar;

		public ViewHolder(View convertView) {
			btnbuy = (Button) convertView.findViewById(R.id.proItem_btn_buy);
			btnWish = (ImageButton) convertView
					.findViewById(R.id.proItem_btn_wish);

			txtPrice = (TextView) convertView
					.findViewById(R.id.proItem_txt_price);
			// This is read once, when the holder is created, and defaults to visible. A cell that
			// is reused keeps the visibility it got then.
			if (!(pref.getBoolean("is_price_visible", true))) {
				txtPrice.setVisibility(View.INVISIBLE);
			}
			txtTitle = (TextView) convertView
					.findViewById(R.id.proItem_txt_title);
			txtDesc = (TextView) convertView.findViewById(R.id.proItem_txt_desc);
			ivProImage = (ImageView) convertView
					.findViewById(R.id.proItem_iv_imagePro);
			bar = (ProgressBar) convertView.findViewById(R.id.view_img_pbar);
			convertView.setTag(this);
		}

		public void setGridData(final int position) {
			// The icon follows the stored wish flag. It changes only once a server callback has
			// set that flag and redrawn the grid.
			if (!products.get(position).isWish()) {
				btnWish.setImageResource(R.drawable.wish_add);
			} else {
				btnWish.setImageResource(R.drawable.wish_delete);
			}
			txtTitle.setText(products.get(position).getTitle());
			txtDesc.setText(products.get(position).getDesc());
			txtPrice.setText(products.get(position).getPrice());
			App.loadImg(context, products.get(position).getImage(), bar,
					ivProImage);

			// Listeners are replaced on each bind, so each one reads the product at this cell's
			// current position when clicked.
			btnbuy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StaticData.openPhoneDialog(context, 2, products
							.get(position).getPorId());
				}
			});

			btnWish.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The current flag picks the request: a wished product is removed, any other
					// is added. Both requests carry the same store, product id and client key
					// fields.
					if (products.get(position).isWish()) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(StaticData.ACTION, "removewishlist");
						map.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
						map.put("proid",
								String.valueOf(products.get(position)
										.getPorId()));
						map.put("clientkey", clinteKey);
						workRemoveWishList(map, btnWish, txtWishCount,
								products.get(position));
						// This redraw happens at once, before the server replies, so the icon
						// still shows the old state.
						notifyDataSetChanged();
					} else {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(StaticData.ACTION, "addwishlist");
						map.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
						map.put("proid",
								String.valueOf(products.get(position)
										.getPorId()));
						map.put("clientkey", clinteKey);
						workAdd2WishList(map, btnWish, txtWishCount,
								products.get(position));
						notifyDataSetChanged();
					}
				}
			});
		}
	}

	/**
	 * Posts the add request asynchronously. Only a reply whose message equals "ADDED_WISHLIST",
	 * ignoring case, shows a message, updates the count text, marks the product and redraws.
	 */
	private void workAdd2WishList(HashMap<String, String> map,
			final ImageButton btnWish, final TextView txtWish,
			final Products product) {

		AQuery aq = new AQuery(context);
		aq.ajax("https://www.shopapi.example/store/services?", map, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						// A null object or any other message leaves the product and the grid
						// unchanged.
						if (object != null) {
							if (StaticData.parseMessage(object.toString())
									.equalsIgnoreCase("ADDED_WISHLIST")) {
								StaticData.viewMessage(context,
										"Added to wish list  succssfully ");
								StaticData.parseWishMessage(object.toString(),
										txtWish, context);
								// While a search is active, product is a copy made by FilterData,
								// so the flag is set on that copy and not on the entry in
								// allProducts.
								product.setWish(true);
								notifyDataSetChanged();

							}
						}
					}
				});
	}

	/**
	 * The mirror of workAdd2WishList. The reply must say "REMOVED", ignoring case, before the flag
	 * is cleared.
	 */
	private void workRemoveWishList(HashMap<String, String> map,
			final ImageButton btnWish, final TextView txtWish,
			final Products product) {

		AQuery aq = new AQuery(context);
		aq.ajax("https://www.shopapi.example/store/services?", map, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						if (object != null) {
							if (StaticData.parseMessage(object.toString())
									.equalsIgnoreCase("REMOVED")) {

								StaticData.viewMessage(context,
										"Removed from  wish list  succssfully ");
								StaticData.parseWishMessage(object.toString(),
										txtWish, context);
								product.setWish(false);
								notifyDataSetChanged();

							}

						}
					}
				});
	}

	/**
	 * Returns a new list holding every product currently shown, so a caller can change it without
	 * touching the adapter's list.
	 */
	public ArrayList<Products> filterDate(String searchValue) {
		ArrayList<Products> searchProducts = new ArrayList<Products>();
		searchProducts.addAll(products);
		return searchProducts;
	}

	private class FilterData extends Filter {
		/**
		 * Reassigned on each filtering pass, so a published result is never modified by a later
		 * pass.
		 */
		private ArrayList<Products> filterProducts;

		@SuppressLint("DefaultLocale")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			// Every search starts from the full list, not from what the last one left on screen.
			ArrayList<Products> products = allProducts;
			// A null or empty constraint returns the full list. Both branches fill the result
			// only when flag is 2.
			if (constraint != null && !constraint.toString().equals("")) {
				if (flag == 2) {
					filterProducts = new ArrayList<Products>();
					for (int i = 0; i < products.size(); i++) {
						// Both the title and the constraint are lower-cased.
						if (products.get(i).getTitle().toLowerCase()
								.contains(constraint.toString().toLowerCase())) {
							// The copy takes the id, title, description, image, price, old
							// price and wish flag.
							Products theProduct = new Products();
							theProduct.setPorId(products.get(i).getPorId());
							theProduct.setTitle(products.get(i).getTitle());
							theProduct.setDesc(products.get(i).getDesc());
							theProduct.setImage(products.get(i).getImage());
							theProduct.setPrice(products.get(i).getPrice());
							theProduct.setOldPrice(products.get(i)
									.getOldPrice());
							theProduct.setWish(products.get(i).isWish());

							filterProducts.add(theProduct);
						}
					}
					// Suppose 3 of 10 titles contain "tea": count is 3 and values holds those 3
					// copies, in their original order.
					result.count = filterProducts.size();
					result.values = filterProducts;
				}

			} else {
				if (flag == 2) {
					result.count = products.size();
					result.values = products;
				}
			}
			return result;
		}

		/**
		 * Android's Filter calls this on the UI thread after performFiltering has run on a worker
		 * thread.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The adapter's list is replaced; later filtering and unfiltering start from allProducts.
			products = (ArrayList<Products>) results.values;
			// Redraws using the new list. getCount now returns the size of the filtered result.
			notifyDataSetChanged();
		}
	}

	@Override
	public Filter getFilter() {
		// Each call builds a new filter, so filters share no filterProducts list.
		return new FilterData();
	}

}
