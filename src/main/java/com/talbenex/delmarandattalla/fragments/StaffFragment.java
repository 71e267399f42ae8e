/*
 * Loads staff entries from StaffObject.STUFF_URL as a JSON array and shows them in a
 * StaggeredGridView through StaffAdapter. onActivityCreated reports the page view, sets the grid
 * spacing and then starts the request. AQuery calls renderStaff by name once the response arrives.
 */
package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.StaffAdapter;
import com.talbenex.delmarandattalla.models.StaffObject;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

import org.json.JSONArray;

public class StaffFragment extends MyFragment {

	StaggeredGridView staffGrid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.frgmnt_stuff, container, false);

		return this.view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.showTabTitle(this.getClass().getName());
		if (savedInstanceState == null)
			StaticData.viewPage(this.getActivity(), String.valueOf(15));
		staffGrid = (StaggeredGridView) view.findViewById(R.id.grid_staff);

		staffGrid.setItemMargin(10); // set the GridView margin

		staffGrid.setPadding(10, 0, 10, 0); // have the margin on the sides as
											// well
		work();
	}

	/**
	 * AQuery shows the shared progress bar and calls the public renderStaff by reflection, so the
	 * method name must match this string.
	 */
	public void work() {
		final String url = StaffObject.STUFF_URL;
		this.aq.progress(MainActivity.progress).ajax(url, JSONArray.class,
				StaffFragment.this, "renderStaff");
	}

	public void renderStaff(String url, JSONArray json, AjaxStatus status) {
		// A null response leaves the grid with no adapter, so it stays empty.
		if (json != null) {

			CommonFaced cf = new CommonFaced();
			// The cast relies on parseStuff returning an ArrayList; any other List type would
			// throw a ClassCastException here.
			ArrayList<StaffObject> staffObjects = (ArrayList<StaffObject>) cf
					.parseStuff(json.toString());
			StaffAdapter adapter = new StaffAdapter(this.getActivity(),
					staffObjects);
			staffGrid.setAdapter(adapter);
		}
	}
}
