/*
 * Shows the store's news as a list. onCreateView inflates the layout and keeps the ListView, and
 * onActivityCreated records a page view on a fresh start and then calls work. work fires an
 * asynchronous JSON array request, and renderNews receives the reply. renderNews parses it into
 * News items with CommonFaced and hands them to a NewsAdapter; a null reply leaves the list as it
 * was.
 */
package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.NewsAdapter;
import com.talbenex.delmarandattalla.models.News;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;

import org.json.JSONArray;

public class NewsFrgmnt extends MyFragment {
	private ListView listnews;
	NewsAdapter adapter;
	ArrayList<News> news;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_news, container, false);
		listnews=(ListView)view.findViewById(R.id.newsFrag_list_news);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());
		// The page view is sent only on a first creation, not when the fragment is rebuilt from
		// saved state, so a recreated screen is not counted again.
		if(savedInstanceState==null){
		StaticData.viewPage(getActivity(), String.valueOf(4));
		}
		work();
	}

	public void work() {
		String url = "http://www.storefront.example/store/services?action=news&stid="
				+ StaticData.StOR_NUMBER;
		// The last argument is the name of the method that receives the result, so renaming
		// renderNews without changing this string breaks the callback.
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this,
				"renderNews");
		
	}
	
	// AQuery callback, looked up by name
	public void renderNews(String url,JSONArray json,AjaxStatus status){
		if(json!=null){
			CommonFaced commonFaced=new CommonFaced();
			news=commonFaced.getAllNews(json.toString());
			adapter=new NewsAdapter(getActivity(), news);
			listnews.setAdapter(adapter);
		}
		
	}

}
