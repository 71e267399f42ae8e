/*
 * Base fragment for screens hosted by MainActivity. It sets up AQuery and its cache directory,
 * then looks up the notification and wish counters in the host's custom action bar and fills them.
 * It refreshes the wish count and voice-search button on each resume. showTabTitle maps a tab tag
 * to its title through the static SlidList.visibletabs list.
 */
package com.talbenex.delmarandattalla.utilities;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.views.SlidList;

public class MyFragment extends Fragment {
	/**
	 * Static, so a single search field reference is shared by every fragment instance.
	 */
	public static EditText etSearch;

	public AQuery aq;
	public MainActivity parent;
	public TextView wishCount;
	public View view;

	public static final int REQ_CODE_SPEECH_INPUT = 1000;
	public ImageButton voiceSearch;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// made once the fragment has its activity, so answers for a finished screen are dropped
		aq = new AQuery(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The base Fragment returns a null view, so subclasses must override onCreateView to show
		// anything. Calling super still sets the cache directory first.
		AQUtility.setCacheDir(getActivity().getCacheDir());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast fails with ClassCastException unless the host is a MainActivity.
		parent = (MainActivity) getActivity();
		setRetainInstance(false);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// These ids differ from the ones MyActivity inflates, so the host's custom bar view must
		// contain custom_txt_notiNum and custom_txt_wishNum.
		TextView notiNum = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.custom_txt_notiNum);
		StaticData.notiNum(getActivity(),notiNum);
		wishCount = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.custom_txt_wishNum);
		StaticData.getWishCount(getActivity(), wishCount);
	}

	public void showTabTitle(String tag) {
		// Linear search where the first tab with an equal tag wins. If no tab matches, the action
		// bar title stays as it was.
		for (int i = 0; i < SlidList.visibletabs.size(); i++) {
			if (SlidList.visibletabs.get(i).getTag().equals(tag)) {
				parent.setActionBarTitle(SlidList.visibletabs.get(i).getTitle());
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// wishCount is set in onActivityCreated, which runs before onResume.
		StaticData.getWishCount(getActivity(), wishCount);
		// voiceSearch is null unless a subclass assigns it before resuming.
		Utils.settingVoiceSearch(getActivity(), voiceSearch);
	}
	
	public void msg(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void msgLong(String text) {
		Toast.makeText(getActivity(), text,Toast.LENGTH_LONG).show();
	}

}
