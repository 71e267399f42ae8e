/*
 * Lets a customer enter a private key and fetch the store's posts meant for them. The Go button
 * (through onClick) and the keyboard action (through onEditorAction) both lead to workSendKstore.
 * workSendKstore checks that the key is not empty and sends it with the store id. A non-empty
 * parsed list is stored in the static prvposts and CustomerPostAct is started; an empty list shows
 * "Wrong Key", and a null reply shows a generic error.
 */
package com.talbenex.delmarandattalla.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.TimelineObject;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.CustomerPostAct;

import java.util.ArrayList;

import org.json.JSONArray;

public class PrivatePostFrag extends MyFragment implements View.OnClickListener {
	ScrollView scrollView;
	private Button accessStore;
	private ProgressBar bar, imgbar;
	private EditText keyEt;
	ImageView ivLogo;
	TextView txtTitle, txtDesc;
	/**
	 * Static, so the parsed posts outlive this fragment. It is null until the first reply and is
	 * replaced by each parsed reply, including an empty one.
	 */
	public static ArrayList<TimelineObject> prvposts;
	public Activity myAct;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_privatepost, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());
		myAct = getActivity();
		if(savedInstanceState==null){
		StaticData.viewPage(getActivity(), String.valueOf(24));
		}
		// ---- access store
		accessStore = (Button) view.findViewById(R.id.stid_btn_go);
		accessStore.setOnClickListener(this);

		bar = (ProgressBar) view.findViewById(R.id.stid_dialog);
		keyEt = (EditText) view.findViewById(R.id.stid_et_key);

		keyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// a hardware Enter comes as a key down and a key up: send once
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					// A null event also counts, so a soft keyboard action, which arrives without a
					// KeyEvent, sends the key as well.
					workSendKstore();
				}
				// Returning true marks the action as handled, so the key up of a hardware Enter is
				// consumed instead of being passed on.
				return true;
			}
		});

	}

	// ****send STORE KEY
	protected void workSendKstore() {

		        String keys = keyEt.getText().toString();
		        // Validate keys
		        if (TextUtils.isEmpty(keys)) {
		            // An empty key is stopped here and no request is made; the error mark stays on
		            // the field until a non-empty key clears it.
		            keyEt.setError("Check your key");
		        } else {
		            keyEt.setError(null);
			// Uri.encode escapes the key so characters in it cannot break the query string; for
			// example "a b&c" is sent as "a%20b%26c".
			String url = "https://www.storefront.example/store/services?action=cusposts"
					+ "&cuskey=" + Uri.encode(keys) + "&stid=" + StaticData.StOR_NUMBER;
			// Progress for this request is shown on the fragment's own bar, not the activity's
			// shared one.
			aq.progress(bar).ajax(url, JSONArray.class,
					new AjaxCallback<JSONArray>() {
						@Override
						public void callback(String url, JSONArray object,
								AjaxStatus status) {
							super.callback(url, object, status);

							if (object != null) {
								CommonFaced commonFaced = new CommonFaced();
								prvposts = commonFaced
										.parsePrivatePosts(object.toString());
								// An empty list is read as a rejected key, while a null object
								// means the request itself gave nothing usable, so the two cases
								// get different messages.
								if (prvposts.size() > 0) {
									Intent i = new Intent(getActivity(),
											CustomerPostAct.class);
									startActivity(i);
								} else {
									Toast.makeText(getActivity(), "Wrong Key",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getActivity(), getString(R.string.not_fine),
										Toast.LENGTH_LONG).show();
							}
						}
					});
		 }	

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stid_btn_go:
			workSendKstore();
			break;
		}

	}
}
