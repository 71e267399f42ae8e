/*
 * Lists the store's brands in a grid. It requests the brand JSON array through AQuery, turns the
 * reply into Brand objects in renderBrands, and opens ProducttListActivity for the brand that is
 * tapped. The brands field is written by the callback and read by the click listener. The grid has
 * no items until that callback sets an adapter, so a click can only arrive after brands is filled.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.BrandsGridAdapter;
import com.talbenex.delmarandattalla.models.Brand;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.ProducttListActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class BrandFrag extends MyFragment {
	private GridView brandsGrid;
	BrandsGridAdapter adapter;

	ArrayList<Brand> brands;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 view = inflater.inflate(R.layout.frgmnt_brands,
				container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initilize();
		// Page view 9 is reported only when there is no saved state, so rebuilding after rotation
		// does not count the view a second time.
		showTabTitle(getClass().getName());
		if (savedInstanceState == null)
			StaticData.viewPage(getActivity(), String.valueOf(9));
	}

	private void initilize() {

		brandsGrid = (GridView) view.findViewById(R.id.brands_gride_view);
		work();
		brandsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				getActivity().getSharedPreferences("settings_pref",
						Context.MODE_PRIVATE);

				Intent listInnt = new Intent(getActivity(),
						ProducttListActivity.class);
				// Passes the tapped brand's id, its name under cattitle, and StaticData.PRO_TYPE
				// set to "brand" to the product list activity.
				listInnt.putExtra("id", brands.get(position).getId());
				listInnt.putExtra("cattitle", brands.get(position).getName());
				listInnt.putExtra(StaticData.PRO_TYPE, "brand");
				startActivity(listInnt);
			}

		});

	}

	public void work() {
		
		String url = "https://www.storeservices.example/api/services?" + StaticData.ACTION + "=brand&"
				+ StaticData.STORE_ID + "=" + StaticData.StOR_NUMBER;
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class,
				this, "renderBrands");
	}

	/**
	 * AQuery calls this method by name, so renaming it stops delivery; a null json leaves the grid
	 * without an adapter.
	 */
	public void renderBrands(String url, JSONArray json, AjaxStatus status) {
		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			 brands = commonFaced
					.getAllBrands(json.toString());
			
			// A new adapter replaces any earlier one, so calling work() again shows the latest
			// list.
			adapter = new BrandsGridAdapter(getActivity(), brands);
			brandsGrid.setAdapter(adapter);
		}

	}

}
