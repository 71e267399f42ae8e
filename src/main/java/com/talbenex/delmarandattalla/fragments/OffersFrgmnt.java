/*
 * Lists the store's offers and opens a details screen for the tapped one. onActivityCreated calls
 * initilize, which finds the ListView, starts the request in work and sets the click handler.
 * renderOffers fills the offers field from the JSON reply and builds the adapter from it. The
 * click handler reads offers by position, so it depends on the same list the adapter was built
 * from.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.OffersAdapter;
import com.talbenex.delmarandattalla.models.Offers;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.OffersDetailsActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class OffersFrgmnt extends MyFragment{
	private ListView listOffers;
	OffersAdapter adapter;
	ArrayList<Offers> offers;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_offers, container, false);
		Log.e("OffersFrgmnt", "onCreateView");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("OffersFrgmnt", "onActivityCreated");
		showTabTitle(getClass().getName());
		// initilize runs before the page view is recorded, and it runs on every creation: a
		// rebuilt fragment with saved state skips the page view but still reloads the offers.
		initilize();
		if(savedInstanceState==null){
			StaticData.viewPage(getActivity(), String.valueOf(3));

		}
	}

	private void initilize() {
		showTabTitle(getClass().getName());
		listOffers=(ListView)view.findViewById(R.id.offers_list_offers);
		work();
		
		listOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				Intent intent=new Intent(getActivity(), OffersDetailsActivity.class);
			    	// The list position maps straight to an entry in offers because the adapter
			    	// was built from that same list. The id, title and image go to the details
			    	// screen, with the image under the StaticData.IMAGEZOOM key.
			    	intent.putExtra("id", offers.get(index).getId());
			    	intent.putExtra("title", offers.get(index).getTitle());
			    	intent.putExtra(StaticData.IMAGEZOOM, offers.get(index).getImage());
			    	startActivity(intent);
				
			}
		});

	}
	public void work() {
		String url = "http://www.storefront.example/store/services?"+StaticData.ACTION+"=offers&"+StaticData.STORE_ID+"="
				+ StaticData.StOR_NUMBER;
		// "renderOffers" names the method that receives the reply and must match that method's
		// name exactly, including case.
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this,
				"renderOffers");
		
	}

	// AQuery callback, looked up by name
	public void renderOffers(String url, JSONArray json, AjaxStatus status) {
		Log.d("OFFERS JSON",json+"");
		if(json!=null){
			CommonFaced commonFaced=new CommonFaced();
			offers=commonFaced.getOffers(json.toString());
		adapter=new OffersAdapter(getActivity(), offers);
		listOffers.setAdapter(adapter);
		}
	}
		
}
