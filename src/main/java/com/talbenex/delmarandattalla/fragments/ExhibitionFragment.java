package com.talbenex.delmarandattalla.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ExhibationAdapter;
import com.talbenex.delmarandattalla.models.Exhibition;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.SubExhibYearsActivity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * this class lists the exhibition categories of the store
 */
public class ExhibitionFragment extends MyFragment{

	ListView exibLv;
	ExhibationAdapter adapter;
	ArrayList<Exhibition> exhibitionsList; 
	int type = 0;
	CommonFaced faced;
	Exhibition exhibtion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.frgmnt_exhibition, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());
		initilize();

		if(savedInstanceState == null){
			StaticData.viewPage(getActivity(), String.valueOf(23));
		}
	}

	@Override
	public void onResume() {
		super.onResume();		
	}

	private void initilize() {

		exibLv = (ListView) view.findViewById(R.id.homeFrag_list_categories);
		workExib();

		exibLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(position);
			}
		});
	}
	/**
	 * this method requests the exhibition categories of the store
	 */
	public void workExib() {

		String url = "http://www.shop-services.example/api/services?action=exhcat&stid="+StaticData.StOR_NUMBER;
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this, "renderCategory");
	}

	/**
	 * this method shows the received exhibition categories in the list
	 * @param url is the requested webservice
	 * @param json is the received list of categories
	 * @param status 
	 */
	public void renderCategory(String url, org.json.JSONArray json, AjaxStatus status) {

		if(json != null){
			CommonFaced commonFaced = new CommonFaced();
			exhibitionsList = commonFaced.getAllExhibations(json.toString());
			adapter = new ExhibationAdapter(getActivity(), exhibitionsList);
			exibLv.setAdapter(adapter);	
		}	
	}
	/**
	 * method used to open the years of the clicked exhibition category
	 * @param position is the position of the clicked item
	 */
	private void onItemClicked(int position) {

		exhibtion = (Exhibition) exibLv.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(),SubExhibYearsActivity.class);
		intent.putExtra("id", exhibtion.getId());
		intent.putExtra("cattitle", exhibtion.getTitle());        
		startActivity(intent);

	}

}
