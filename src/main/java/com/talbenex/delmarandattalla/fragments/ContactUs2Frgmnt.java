/*
 * Shows the store's branches above a contact form and posts the form to the store service.
 * initilize adds the form layout as the list's footer and starts the branch request. It also
 * routes the send button and the keyboard send action into one validation path, and restores typed
 * text after the fragment is recreated. sendQuestion checks each field in order and stops at the
 * first problem; only a fully valid form is packed into request parameters and posted. The four
 * form fields are saved in onSaveInstanceState under the BUNDLE_ keys and read back in
 * handleOrientationChanges.
 */
package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ContactUsAdapter;
import com.talbenex.delmarandattalla.models.Branches;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactUs2Frgmnt extends MyFragment implements
		View.OnClickListener {
	/**
	 * These Bundle keys are shared by onSaveInstanceState and handleOrientationChanges; changing a
	 * key on only one side loses the restored text.
	 */
	private static final String BUNDLE_NAME = "name";
	private static final String BUNDLE_EMAIL = "email";
	private static final String BUNDLE_SUBJECT = "subject";
	private static final String BUNDLE_MESSAGE = "message";
	EditText etEmail;

	EditText etName;
	EditText etSubject;
	EditText etMessage;
	Button btnSend;
	private ListView listview;
	
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 view = inflater.inflate(R.layout.frgmnt_contactus2,
					container, false);
		 return view;
	}

	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		initilize(savedInstanceState);
		showTabTitle(getClass().getName());
	 }
	

	private void initilize(Bundle savedInstanceState) {
		// Hides the shared MainActivity progress bar, because the branch request below does not
		// pass it to AQuery.
		MainActivity.progress.setVisibility(View.GONE);
		listview = (ListView) view.findViewById(R.id.contactus_listview);
		
		LayoutInflater minflater = LayoutInflater.from(getActivity());
		View footerView = minflater.inflate(R.layout.layout_contactus_form, null);
		// The footer is added before asyncBranches sets an adapter, so the form sits below the
		// branch rows once they arrive.
		listview.addFooterView(footerView);
		
		asyncBranches();
		
		etEmail = (EditText) footerView.findViewById(R.id.contact_et_email);
		
		etName = (EditText) footerView.findViewById(R.id.contact_et_name);
		etSubject = (EditText) footerView
				.findViewById(R.id.contact_et_subject);
		etMessage = (EditText) footerView.findViewById(R.id.contact_et_message);
		etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's send action is handled here; returning false for any other
				// action leaves it to normal processing.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendQuestion();
					handled = true;
				}
				return handled;
			}

		});
		// The send button is looked up in the fragment's own layout, not in the footer form.
		btnSend = (Button) view.findViewById(R.id.contact_btn_send);

		btnSend.setOnClickListener(this);

		// Page view 21 is reported only on first creation; on recreation the saved field text is
		// restored instead.
		if (savedInstanceState == null)
			StaticData.viewPage(getActivity(), String.valueOf(21));
		handleOrientationChanges(savedInstanceState);

	}

	private void handleOrientationChanges(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			etName.setText(savedInstanceState.getString(BUNDLE_NAME));
			etEmail.setText(savedInstanceState.getString(BUNDLE_EMAIL));
			etSubject.setText(savedInstanceState.getString(BUNDLE_SUBJECT));
			etMessage.setText(savedInstanceState.getString(BUNDLE_MESSAGE));

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.contact_btn_send:
			sendQuestion();
			break;

		default:
			break;
		}
	}

	public void asyncBranches() {
		String url = "https://www.storeservices.example/api/services?action=branches"
				+ "&stid=" + StaticData.StOR_NUMBER;

		aq.ajax(url, JSONArray.class, this, "branchesCallback");
	}

	/**
	 * AQuery calls this method by name; on a null json the list shows only the footer form.
	 */
	public void branchesCallback(String url, JSONArray json, AjaxStatus status) {
		if (json != null) {
			CommonFaced faced = new CommonFaced();
			ArrayList<Branches> branchs = faced.getAllBranches(json.toString());
			ContactUsAdapter adapter = new ContactUsAdapter(getActivity(),
					branchs);
			listview.setAdapter(adapter);
		}
	}

	/**
	 * Checks the name first, then that an email is present, then the email format, then the
	 * subject, then the message. The first field that fails gets an error and nothing is sent,
	 * while fields that passed have their error cleared. For example, a filled name with the email
	 * "abc" shows enter_correct_mail and leaves the subject and message unchecked.
	 */
	private void sendQuestion() {
		if (TextUtils.isEmpty(etName.getText().toString())) {
			etName.setError(getResources().getString(R.string.enter_name));
		} else {
			etName.setError(null);
			String email = etEmail.getText().toString();
			if (TextUtils.isEmpty(email)) {
				etEmail.setError(getResources().getString(R.string.enter_email));
			} else {
				if (!Patterns.EMAIL_ADDRESS.matcher(email)
						.matches()) {
					etEmail.setError(getString(R.string.enter_correct_mail));
				} else {

					etEmail.setError(null);
					if (TextUtils.isEmpty(etSubject.getText().toString())) {
						Toast.makeText(getActivity(), "subject",
								Toast.LENGTH_LONG).show();
						etSubject.setError(getResources().getString(
								R.string.enter_subject));
					} else {
						etSubject.setError(null);
						if (TextUtils.isEmpty(etMessage.getText().toString())) {
							etMessage.setError(getResources().getString(
									R.string.enter_message));
						} else {
							etMessage.setError(null);
							packageData();
							async_post(packageData());

						}
					}
				}
			}
		}
	}

	/**
	 * Builds the POST body: the action "contact", the store id, and the four form values under the
	 * keys name, sub, email and msg.
	 */
	private Map<String, String> packageData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(StaticData.ACTION, "contact");
		params.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);

		params.put("name", etName.getText().toString());

		params.put("sub", etSubject.getText().toString());
		params.put("email", etEmail.getText().toString());
		params.put("msg", etMessage.getText().toString());

		return params;
	}

	/**
	 * Posts params to the services endpoint. A reply whose parsed message equals "added", ignoring
	 * case, shows suc_msg and empties all four fields. A null reply or any other message shows
	 * not_fine and keeps the input so it can be sent again.
	 */
	public void async_post(Map<String, ?> params) {

		Utils.hideSoftKey(getActivity(), etMessage);
		ProgressBar progress = new ProgressBar(getActivity());
		progress.setBackgroundColor(getResources().getColor(R.color.layout_bg));
		aq.progress(progress).ajax("https://www.storeservices.example/api/services?", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (json != null && StaticData.parseMessage(json.toString())
								.equalsIgnoreCase("added")) {
							StaticData.viewMessage(getActivity(),
									getString(R.string.suc_msg));
							etName.setText("");
							etEmail.setText("");
							etSubject.setText("");

							etMessage.setText("");
						} else {
							StaticData.viewMessage(getActivity(),
									getString(R.string.not_fine));
						}

					}
				});
	}

	/**
	 * Saves the four typed values so handleOrientationChanges can put them back when the fragment
	 * is rebuilt.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(BUNDLE_NAME, etName.getText().toString());
		outState.putString(BUNDLE_EMAIL, etEmail.getText().toString());
		outState.putString(BUNDLE_SUBJECT, etSubject.getText().toString());
		outState.putString(BUNDLE_MESSAGE, etMessage.getText().toString());
		super.onSaveInstanceState(outState);
	}

}
