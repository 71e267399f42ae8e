/*
 * Shows the store's partners in a staggered grid and opens a partner's link on tap. onCreateView
 * sets the grid spacing and the click handler, and onActivityCreated starts the request through
 * initilize and work. renderPartnars parses the reply into the partners field and hands a
 * Brand-typed copy of it to the grid adapter. Taps look up the link in partners by position.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.BrandsGridAdapter;
import com.talbenex.delmarandattalla.models.Brand;
import com.talbenex.delmarandattalla.models.Partners;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

import org.json.JSONArray;

public class PartnersFrag extends MyFragment {
	private StaggeredGridView gridView;
	BrandsGridAdapter adapter;
	ArrayList<Partners> partners;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_part, container, false);
		gridView = (StaggeredGridView) view.findViewById(R.id.partner_grid);
		  // Both spacing calls read this one value, so changing the spacing here changes the gaps
		  // between items and the side padding together.
		  final int margin = 10;
	        gridView.setItemMargin(margin); // set the GridView margin
	        gridView.setPadding(margin, 0, margin, 0); // have the margin on
	// the sides as well

	        gridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {

	            @Override
	            public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
	            	 Intent i = new Intent(Intent.ACTION_VIEW);
	            	 // ACTION_VIEW with the partner's link as its data lets the system pick an app
	            	 // that handles that URI, such as a browser for a web address.
	            	 i.setData(Uri.parse(partners.get(position).getLink()));
	            	 startActivity(i);
	            }
	        });
	        
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());
		initilize();
		if(savedInstanceState==null){
		StaticData.viewPage(getActivity(), String.valueOf(7));
		}
	}

	private void initilize() {
		work();		
	}
	
	public void work() {
		String url = "http://www.storefront.example/store/services?"+StaticData.ACTION+"=partners&"+StaticData.STORE_ID+"="
				+ StaticData.StOR_NUMBER;
		// The string names renderPartnars, spelling included, as the method that gets the reply.
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this,
				"renderPartnars");
	}

	// AQuery callback, looked up by name
	public void renderPartnars(String url, JSONArray json, AjaxStatus status) {
		if(json!=null){
		CommonFaced common=new CommonFaced();
		partners=common.getPartners(json.toString());
		// new ArrayList<Brand>(partners) gives the adapter a list of the element type it takes,
		// which compiles only because Partners is assignable to Brand. Entry i in the adapter is
		// still entry i of partners, and the click handler relies on that.
		adapter=new BrandsGridAdapter(getActivity(), new ArrayList<Brand>(partners));
		gridView.setAdapter(adapter);
		}
		
	}
}
