/*
 * Lists the user's wishlist fetched from the store service and lets the user turn it into an
 * order. onCreate lays out the screen, initialize binds the views and shows the order button only
 * when a visible tab with id 28 exists, and work starts an AQuery request whose JSON array arrives
 * in renderProductsWish. That callback builds the products list and the adapter, which the item
 * click handler and the order button then read; the order button hands the products to
 * MainActivity through static fields on App.
 */
package com.talbenex.delmarandattalla.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.WishlistAdapter;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.models.TabModel;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;

import org.json.JSONArray;

public class WishListActivity extends MyActivity implements View.OnClickListener {

	ListView proList;
	private Button orderBtn;
	ArrayList<Products> products;
	public static String wishUrl;
	public WishlistAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wishlist);
		btnWish.setEnabled(false);
		
		initialize();
		work();
	}

	/**
	 * Linear search of SlidList.visibletabs for the given id; returns the first match, or null
	 * when none matches.
	 */
	private TabModel getTabOfId(int id)
	{
		TabModel model = null;
		for (int j = 0; j < SlidList.visibletabs.size(); j++) 
		{
			if (id == SlidList.visibletabs.get(j).getId()) 
			{
				model= SlidList.visibletabs.get(j);
				break;
			}
		}
		return model;
	}

	/**
	 * Initialize Resourses
	 * */
	private void initialize()
	{
		proList = (ListView)findViewById(R.id.wishlist_lv_products);
		bar = (DotsProgressBar)findViewById(R.id.view_activity_progress);
		super.setTitle(getString(R.string.wishlist));
		txtWish.setVisibility(View.GONE);
		orderBtn = (Button) findViewById(R.id.wish_btn_order);
		// Without a visible tab of id 28 the order button is hidden and gets no listener.
		if(getTabOfId(28)==null)
		{
			orderBtn.setVisibility(View.GONE);
		}
		else
		{
			orderBtn.setOnClickListener(this);
			orderBtn.setVisibility(View.VISIBLE);
		}
		proList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(WishListActivity.this, ProductsDetailsActivity.class);
				// Reads from the adapter built in renderProductsWish, the only place an adapter is
				// set on the list.
				Products product = adapter.getItem(position);
				intent.putExtra("pro_det_id",product.getPorId());
				intent.putExtra("title",product.getTitle());
				intent.putExtra(StaticData.IMAGEZOOM , product.getImage());
				intent.putExtra(StaticData.FLAG, 49);
				startActivity(intent);
			}
		});
	}

	/**
	 * Start work for Fetch Whishlist
	 * */
	public void work()
	{
		wishUrl="https://www.store-service.example/store/services?action=wishlist"+"&clientkey="+StaticData.getDeviceKey(WishListActivity.this) +"&stid="+StaticData.StOR_NUMBER;
		// AQuery calls renderProductsWish by name with the URL, the parsed array and the status,
		// showing bar while the request runs.
		aq.progress(bar).ajax(wishUrl,JSONArray.class, this, "renderProductsWish");
		
	}

	public void renderProductsWish(String url,JSONArray json,AjaxStatus status)
	{
		// A null array leaves the screen unchanged; an empty one hides the order button and clears
		// the list.
		if(json != null)
		{
			if(json.length() > 0)
			{
				products = new CommonFaced().getWishProducts(json);
				adapter = new WishlistAdapter(this, products);
				adapter.notifyDataSetChanged();
				proList.setAdapter(adapter);
				StaticData.getWishCount(this, txtWish);
			}
			else
			{
				orderBtn.setVisibility(View.GONE);
				proList.setAdapter(null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.wish_btn_order:

			// products stays null until a non-empty wishlist has loaded, so the button does
			// nothing before then.
			if(products!=null){
				Intent i = new Intent(getBaseContext(), MainActivity.class);
				i.putExtra(MainActivity.EXTRAS_ACTION_ACTIVITY, "orderlist");
				App.orderData=products;
				App.hasExtras=true;
				startActivity(i);
				finish();
			}
			break;

		default:
			break;
		}

	}

}
