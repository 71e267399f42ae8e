/*
 * Feeds a list of Products into rows that show title, description, price and an image, and narrows
 * that list by title through a Filter. setProducts must run before the list is drawn, because
 * getCount reads products; it points both products and allProducts at the same list. Filtering
 * always searches allProducts, and publishResults swaps products for the result. getView, getItem
 * and the remove button therefore all work on whatever list is currently shown. The remove button
 * is wired only if setRemove(true) was called before rows were inflated.
 */
package com.talbenex.delmarandattalla.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.views.AddReminderActivity;

import java.util.ArrayList;

public class ReminderProAdapter extends BaseAdapter implements Filterable
{
	Activity context;
	ArrayList<Products> products;
	ArrayList<Products> filterProducts;
	// the list setProducts gave; every filter searches it
	ArrayList<Products> allProducts;
	private SharedPreferences pref;
	/**
	 * Read only when a row is inflated, so it must be set before the list first draws rows; rows
	 * already built keep the choice they were made with.
	 */
	private boolean remove = false;
	public ReminderProAdapter(Activity context) {
		this.context=context;
		pref=this.context.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
	}
	
	
	/**
	 * Opens AddReminderActivity with the product as the "product" extra, then empties MyFragment's
	 * search field when that field is not null.
	 */
	public static void gotoReminder(Context context , Products product)
	{
		Intent rem =new Intent(context, AddReminderActivity.class);
		rem.putExtra("product", product);
		context.startActivity(rem);	
		if (MyFragment.etSearch !=null) {
			MyFragment.etSearch.setText("");	
		}
		
	}

	public void setProducts(ArrayList<Products> products) {
		// Both fields share one list, so while no filter is active, removing a row also removes it
		// from allProducts. Rows removed while a filter is active come from the copied list and
		// stay in allProducts.
		this.products = allProducts = products;
	}


	private class ViewHolder
	{
		public TextView txtTitle,price,txtDesc;
		public ImageView ivProImage;
		public ProgressBar bar;
		public Button remove;
		ViewGroup remindLyt;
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

		// The row id is the product's PorId, not its position.
		return products.get(position).getPorId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			
			convertView = ((LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.row_lv_reminder, parent, false);
			holder.remindLyt=(ViewGroup) convertView.findViewById(R.id.proItem_remindme);
			holder.remindLyt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			holder.remindLyt.setVisibility(View.GONE);
			holder.remove=(Button) convertView.findViewById(R.id.proItem_txt_remove);
			// The listener is attached only at inflation, so a recycled row keeps the listener, or
			// the lack of one, that it was built with.
			if (remove) 
			{
				holder.remove.setVisibility(View.VISIBLE);
				holder.remove.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// the row's current position, set on every bind
						products.remove((int) (Integer) v.getTag());
						notifyDataSetChanged();
					}
				});
				
			}
			holder.txtTitle = (TextView) convertView.findViewById(R.id.proItem_txt_title);
			holder.price=(TextView)convertView.findViewById(R.id.proItem_txt_price);
			
			// The preference is read only when a row is inflated; INVISIBLE keeps the price's
			// space in the layout, unlike GONE.
			if (!pref.getBoolean("is_price_visible", true)) {
				holder.price.setVisibility(View.INVISIBLE);
			}

			holder.txtDesc = (TextView) convertView.findViewById(R.id.proItem_txt_desc);
			holder.ivProImage= (ImageView) convertView.findViewById(R.id.proItem_iv_imagePro);
			holder.bar = (ProgressBar) convertView.findViewById(R.id.view_item_progress);
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The position tag is refreshed on every bind; otherwise a recycled row's button would
		// remove the item that row showed before.
		holder.remove.setTag(position);
		holder.txtTitle.setText(products.get(position).getTitle());
		holder.txtDesc.setText(products.get(position).getDesc());
		holder.price.setText(products.get(position).getPrice());
		App.loadImg(context, products.get(position).getImage(), holder.bar, holder.ivProImage);	
		return convertView;
	}

	
	public ArrayList<Products> filterDate(String searchValue)
	{
		ArrayList<Products> searchProducts=new ArrayList<Products>();
		searchProducts.addAll(products);
		return searchProducts;
	}
	


	@Override
	public Filter getFilter() 
	{
		// A new FilterData is made on each call; it holds no state of its own and reads and writes
		// the adapter's fields.
		return new FilterData();
	}
	private class FilterData extends Filter{

		@SuppressLint("DefaultLocale")
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			FilterResults filterResults=new FilterResults();
			// Every search starts from the full list, not from what the last one left on screen.
			ArrayList<Products> products = allProducts;
			// A null or empty constraint publishes the full products list.
			if (constraint !=null && !constraint.toString().equals("")) 
			{
				filterProducts=new ArrayList<Products>();

				for (int i = 0; i < products.size(); i++) 
				{
					// Both the title and the constraint are lowercased before the substring test.
					if (products.get(i).getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) 
					{
					// Matches become fresh Products copies holding id, title, description, image,
					// price and old price, so removals from the shown list leave the originals
					// alone. For "tea", the titles "Green Tea" and "TEA SET" match and "Coffee"
					// does not.
					Products p= new Products();
					p.setPorId(products.get(i).getPorId());
					p.setTitle(products.get(i).getTitle());
					p.setDesc(products.get(i).getDesc());
					p.setImage(products.get(i).getImage());
					p.setPrice(products.get(i).getPrice());
					p.setOldPrice(products.get(i).getOldPrice());
					filterProducts.add(p);
					}
				}
				filterResults.count=filterProducts.size();
				filterResults.values=filterProducts;
			}
			else
			{
				filterResults.count=products.size();
				// With no constraint, the published list is allProducts itself, not a copy.
				filterResults.values=products;
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// This replaces products on screen; the next filter still searches allProducts.
			products=(ArrayList<Products>) results.values;
			notifyDataSetChanged();
		}

	}

	public void setRemove(boolean remove) {
		this.remove = remove;
	}


}
