/*
 * Shows the saved reminders from RemindersDataBase and lets the user search the store's products
 * to set a new one. Every onResume fills the list from the database through a
 * ReminderSimpleAdapter. Typing three or more characters runs a server search that swaps in a
 * ReminderProAdapter and sets is_searching, and clearing the text goes back to the saved
 * reminders. The one ListView holds either adapter, and is_searching tells the click handler which
 * one is active, so only search results open a reminder screen.
 */
package com.talbenex.delmarandattalla.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ReminderProAdapter;
import com.talbenex.delmarandattalla.adapters.ReminderSimpleAdapter;
import com.talbenex.delmarandattalla.alerts.RemindersDataBase;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class RemindersFrgment extends MyFragment implements View.OnClickListener {

	public ListView reminderList;
	private RemindersDataBase db;
	private ReminderSimpleAdapter remAdapter;
	private ReminderProAdapter searchAdapter;
	/**
	 * True only while the list shows search results. The workSearch callback sets it and
	 * setRemindersList clears it.
	 */
	protected boolean is_searching = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_reminder, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());
		initilize();
		if(savedInstanceState==null){
		StaticData.viewPage(getActivity(), String.valueOf(27));
		}
	}

	private void initilize() {
		// The first list comes from the local database with no request, so the activity's shared
		// progress bar is hidden here.
		MainActivity.progress.setVisibility(View.GONE);
		reminderList = (ListView) view.findViewById(R.id.homeFrag_list_categories);
		etSearch=(EditText) view.findViewById(R.id.view_et_search);
		voiceSearch = (ImageButton) view.findViewById(R.id.view_voice_search);
		voiceSearch.setOnClickListener(this);
		etSearch.setHint(getString(R.string.search_medicine_to_remind));
		reminderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {

				// Outside search mode the adapter is a ReminderSimpleAdapter, so taps on saved
				// reminders do nothing and searchAdapter, which may still be null, is not touched.
				if (is_searching) {
					ReminderProAdapter.gotoReminder(getActivity(),searchAdapter.getItem(pos));
				}
			}
		});
		setUpSearch();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding in onResume reloads the alerts each time the fragment comes back to the
		// front, and it leaves search mode even if a query is still in the box.
		setRemindersList();
	}

	private void setRemindersList() {
		db = new RemindersDataBase(getActivity());
		// A new RemindersDataBase is opened on each call and its current alerts become the list's
		// content.
		remAdapter=new ReminderSimpleAdapter(getActivity(),db.getAlerts());
		reminderList.setAdapter(remAdapter);
		is_searching = false;
	}

	public void setUpSearch() {
			etSearch.setVisibility(View.VISIBLE);
			reminderList.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Any change of scroll state hides the soft keyboard.
					Utils.hideSoftKey(getActivity(), etSearch);

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
				}
			});
			etSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s,
						int start, int before, int count) {
					// Searches start at three characters, and every further change sends another
					// request, so typing "aspi" sends "asp" and then "aspi". One or two characters
					// leave the current list untouched, and an empty box restores the saved
					// reminders.
					if (s.length() > 2) {

						workSearch(s);

					} else if (s.length() == 0) {
						setRemindersList();
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
			
				}
			});

	}

	protected void workSearch(CharSequence s) {
		// The query is passed through Uri.encode so spaces or symbols in the search text stay
		// inside the search parameter.
		String url = "http://www.storefront.example/store/services?" +"stid="+StaticData.StOR_NUMBER+"&" +"action=prosearch&search="
				+ Uri.encode(s.toString());
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class,
				new AjaxCallback<JSONArray>() {
					@Override
					public void callback(String url, JSONArray object,
							AjaxStatus status) {
						super.callback(url, object, status);
						if (object != null) {
							CommonFaced commonFaced = new CommonFaced();
							ArrayList<Products> searchResutl = commonFaced
									.getSrchProducts(object.toString());
							// Each non-null reply builds a fresh adapter and switches the list
							// into search mode; a null reply changes nothing.
							searchAdapter = new ReminderProAdapter(RemindersFrgment.this.getActivity());
							searchAdapter.setProducts(searchResutl);
							reminderList.setAdapter(searchAdapter);
							is_searching = true;
						}
					}

				});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_voice_search:
			// Voice input is started on the activity with REQ_CODE_SPEECH_INPUT as its request
			// code.
			Utils.promptSpeechInput(getActivity(), REQ_CODE_SPEECH_INPUT);
			break;
		}
	}

}
