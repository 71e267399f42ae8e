/*
 * Lists what is new in the store, mixing products and services in one list, and opens the matching
 * detail screen when an entry is tapped. onActivityCreated calls initilize, which finds the list,
 * starts the request and sets the tap handler; the page view follows on a fresh start. The
 * response comes back to renderWhatsNew by method name, which parses it into whatsNews, fills the
 * list and hides the shared progress view. The tap handler reads whatsNews, so it relies on the
 * same list the adapter was built from.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.WhatsNewAdapter;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.models.Services;
import com.talbenex.delmarandattalla.models.WhatsNew;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.ProductsDetailsActivity;
import com.talbenex.delmarandattalla.views.ServiceDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WhatsNewFrag extends MyFragment{

	private ListView whatList;
	WhatsNewAdapter adapter;
	/**
	 * Null until the response is parsed; the list has no rows to tap before then.
	 */
	List<WhatsNew> whatsNews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_whatsnew, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());
		initilize();
		
		if(savedInstanceState==null)
		{
			// Page view code 6 is recorded only on a fresh start, not after the fragment is
			// rebuilt.
			StaticData.viewPage(getActivity(), String.valueOf(6));
		}
	}

	private void initilize() {

		whatList = (ListView) view.findViewById(R.id.whatsnew_listview);
		work();

		whatList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Entries are told apart by runtime type: a product opens the product detail
				// screen with its id under "pro_det_id", a service opens the service detail screen
				// with its id under "id", and any other type does nothing.
				if (whatsNews.get(position) instanceof Products) {
					Products product=((Products) whatsNews.get(position));
					Intent intent = new Intent(getActivity(),
							ProductsDetailsActivity.class);

					intent.putExtra("pro_det_id", product.getPorId());										
					// Both detail screens get FLAG 4 and the entry's title, in the same extras as
					// each other.
					intent.putExtra(StaticData.FLAG, 4);
					intent.putExtra("title", product.getTitle());
					startActivity(intent);	
				
				}
				else if(whatsNews.get(position) instanceof Services){
					Services service=(Services)(whatsNews.get(position));
					Intent intent = new Intent(getActivity(),
							ServiceDetailsActivity.class);
					intent.putExtra("id", service.getId());
					intent.putExtra(StaticData.FLAG, 4);
					intent.putExtra("title", service.getTitle());
					startActivity(intent);	
				}
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Only asks the JVM to collect garbage; the runtime may ignore the request.
		System.gc();
	}




	public void work() {
		String url = "http://www.store-backend.example/api/services?" + StaticData.ACTION + "="
				+ StaticData.WHATS_NEW_ACTION + "&" + StaticData.STORE_ID
				+ "=" + StaticData.StOR_NUMBER;
  		// AQuery calls back the method named "renderWhatsNew", so renaming it breaks delivery of
  		// the data.
  		aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this, "renderWhatsNew");
}

	public void renderWhatsNew(String url, JSONArray json, AjaxStatus status) {
		
		if (json != null) {				
			CommonFaced commonFaced = new CommonFaced();
			whatsNews = commonFaced.getWhatsNew(json.toString());
			adapter = new WhatsNewAdapter(getActivity(),(ArrayList<WhatsNew>) whatsNews);
			whatList.setAdapter(adapter);
			// The progress view is hidden here only when data arrived; on a null response this
			// line is not reached.
			MainActivity.progress.setVisibility(View.GONE);
				
		}
		
	}


}
