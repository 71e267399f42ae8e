/*
 * Shows the store's contact details from the "contact" shared preferences and a form that sends a
 * contact message to the backend. onActivityCreated runs initilize, which binds the views, hides
 * each detail row whose stored value is empty, wires the number fields to the dialer and restores
 * form text after recreation. The send button and the keyboard's send action both go through
 * sendQuestion, which checks the fields in order and only then passes packageData's map to
 * async_post. Form text survives recreation because onSaveInstanceState writes it under the
 * BUNDLE_ keys that handleOrientationChanges reads back.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick switch serves the four dialable fields and the
 * send button.
 */
public class ContactUsFrgmnt extends MyFragment implements
		View.OnClickListener {

	/**
	 * Display fields for stored contact values; initilize fills each one and hides it with its
	 * label when the value is empty.
	 */
	TextView txtPhone;
	TextView txtMobile;
	TextView txtWeb;
	TextView txtFax;
	TextView txtEmail;
	TextView txtHotline;
	TextView txtAddress;
	Button btnSend;
	/**
	 * Form inputs: sendQuestion checks their text, packageData sends it, onSaveInstanceState saves
	 * it, and a successful send clears it.
	 */
	EditText etName;
	EditText etSubject;
	EditText etEmail;
	EditText etMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored in the inherited view field because initilize finds every child view through it;
		// attachToRoot is false because the fragment manager adds the view to the container.
		view = inflater.inflate(R.layout.frgmnt_contactus, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here, after onCreateView, so view is already inflated.
		initilize(savedInstanceState);
		showTabTitle(getClass().getName());
	}

	private void initilize(Bundle savedInstanceState) {
		// Hides the progress view shared through MainActivity, since no request runs when this
		// screen opens.
		MainActivity.progress.setVisibility(View.GONE);
		txtPhone = (TextView) view.findViewById(R.id.contact_txt_phone);
		txtMobile = (TextView) view.findViewById(R.id.contact_txt_mobile);
		txtWeb = (TextView) view.findViewById(R.id.contact_txt_webSite);
		txtFax = (TextView) view.findViewById(R.id.contact_txt_fax);
		txtEmail = (TextView) view.findViewById(R.id.contact_txt_email);
		txtHotline = (TextView) view.findViewById(R.id.contact_txt_hotline);
		txtAddress = (TextView) view.findViewById(R.id.contact_txt_address);

		TextView lblPhone = (TextView) view
				.findViewById(R.id.contact_txt_lblPhone);
		TextView lblMobile = (TextView) view
				.findViewById(R.id.contact_txt_lblMobile);
		TextView lblWeb = (TextView) view.findViewById(R.id.contact_txt_lblWeb);
		TextView lblFax = (TextView) view.findViewById(R.id.contact_txt_lblFax);
		TextView lblEmail = (TextView) view
				.findViewById(R.id.contact_txt_lblEmail);
		TextView lblHotline = (TextView) view
				.findViewById(R.id.contact_txt_lblHot);
		TextView lblAddress = (TextView) view
				.findViewById(R.id.contact_txt_lblAddress);

		etEmail = (EditText) view.findViewById(R.id.contact_et_email);
		etName = (EditText) view.findViewById(R.id.contact_et_name);
		etSubject = (EditText) view.findViewById(R.id.contact_et_subject);
		etMessage = (EditText) view.findViewById(R.id.contact_et_message);

		// The keyboard's send action runs the same checks and post as the send button. Returning
		// true only for IME_ACTION_SEND leaves other actions to their default handling.
		etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendQuestion();
					handled = true;
				}
				return handled;
			}
		});

		btnSend = (Button) view.findViewById(R.id.contact_btn_send);
		btnSend.setOnClickListener(this);

		// Values come from the private "contact" preferences file. A missing key reads as an empty
		// string, which the checks below treat as absent.
		SharedPreferences pref = getActivity().getSharedPreferences("contact",
				Context.MODE_PRIVATE);
		String phone = pref.getString("phone", "");
		String mobile = pref.getString("mobile", "");
		String web = pref.getString("website", "");
		String fax = pref.getString("fax", "");
		String email = pref.getString("email", "");
		String hotline = pref.getString("hotline", "");
		String address = pref.getString("address", "");

		// An empty value hides both the label and the field. The text is still set, so a hidden
		// field holds an empty string.
		if (phone.equals("")) {
			lblPhone.setVisibility(View.GONE);
			txtPhone.setVisibility(View.GONE);
		}
		txtPhone.setText(phone);
		if (mobile.equals("")) {
			lblMobile.setVisibility(View.GONE);
			txtMobile.setVisibility(View.GONE);
		}
		txtMobile.setText(mobile);
		if (web.equals("")) {
			lblWeb.setVisibility(View.GONE);
			txtWeb.setVisibility(View.GONE);
		}
		txtWeb.setText(web);
		if (fax.equals("")) {
			lblFax.setVisibility(View.GONE);
			txtFax.setVisibility(View.GONE);
		}
		txtFax.setText(fax);
		if (email.equals("")) {
			lblEmail.setVisibility(View.GONE);
			txtEmail.setVisibility(View.GONE);
		}
		txtEmail.setText(email);
		if (hotline.equals("")) {
			lblHotline.setVisibility(View.GONE);
			txtHotline.setVisibility(View.GONE);
		}
		txtHotline.setText(hotline);
		if (address.equals("")) {
			lblAddress.setVisibility(View.GONE);
			txtAddress.setVisibility(View.GONE);
		}
		txtAddress.setText(address);


		// Only the phone, mobile, fax and hotline fields open the dialer; web, email and address
		// get no click handling here.
		txtPhone.setOnClickListener(this);
		txtMobile.setOnClickListener(this);
		txtFax.setOnClickListener(this);
		txtHotline.setOnClickListener(this);

		// Runs only on a fresh creation, not when the fragment is rebuilt from saved state, for
		// example after rotation.
		if (savedInstanceState == null)
			StaticData.viewPage(getActivity(), String.valueOf(21));

		handleOrientationChanges(savedInstanceState);

	}

	private void handleOrientationChanges(Bundle savedInstanceState) {

		// A non-null bundle means the fragment is being recreated. The four form fields get back
		// the text saved in onSaveInstanceState under the same keys.
		if (savedInstanceState != null) {

			etName.setText(savedInstanceState.getString(BUNDLE_NAME));
			etEmail.setText(savedInstanceState.getString(BUNDLE_EMAIL));
			etSubject.setText(savedInstanceState.getString(BUNDLE_SUBJECT));
			etMessage.setText(savedInstanceState.getString(BUNDLE_MESSAGE));
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Each dial case reads the trimmed text shown in the matching
		// field.
		switch (v.getId()) {

		case R.id.contact_txt_phone:
			openDialer(txtPhone.getText().toString().trim());
			break;

		case R.id.contact_txt_fax:
			openDialer(txtFax.getText().toString().trim());
			break;

		case R.id.contact_txt_hotline:
			openDialer(txtHotline.getText().toString().trim());
			break;

		case R.id.contact_txt_mobile:
			openDialer(txtMobile.getText().toString().trim());
			break;

		case R.id.contact_btn_send:
			sendQuestion();
			break;

		default:
			break;
		}
	}

	private void openDialer(String phNo) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call. For
		// a field showing " 555 0100 ", the trimmed text gives the URI tel:555 0100.
		Uri number = Uri.parse("tel:" + phNo);
		Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
		startActivity(callIntent);
	}

	private void sendQuestion() {

		// Checks run in form order and stop at the first failure, so only one error shows at a
		// time; a field that passes has its earlier error cleared. TextUtils.isEmpty tests only
		// the length, so text made of spaces passes.
		if (TextUtils.isEmpty(etName.getText().toString())) {
			etName.setError(getResources().getString(R.string.enter_name));
			return;
		} else
			etName.setError(null);

		String email = etEmail.getText().toString();
		// The email is checked first for presence, then against the platform's EMAIL_ADDRESS
		// pattern, and each check has its own error text.
		if (TextUtils.isEmpty(email)) {
			etEmail.setError(getResources().getString(R.string.enter_email));
			return;

		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			etEmail.setError(getString(R.string.enter_correct_mail));
			return;
		} else
			etEmail.setError(null);

		if (TextUtils.isEmpty(etSubject.getText().toString())) {
			Toast.makeText(getActivity(), "subject", Toast.LENGTH_LONG).show();
			etSubject.setError(getResources().getString(R.string.enter_subject));
			return;
		} else
			etSubject.setError(null);

		if (TextUtils.isEmpty(etMessage.getText().toString())) {
			etMessage.setError(getResources().getString(R.string.enter_message));
			return;
		} else
			etMessage.setError(null);

		packageData();
		// The map built by packageData is what async_post sends.
		async_post(packageData());
	}

	/**
	 * Builds the request parameters: the action "contact", the store number and the four form
	 * values as typed, without trimming.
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

	public void async_post(Map<String, ?> params) {
		// Closes the soft keyboard tied to the message field before the request starts.
		Utils.hideSoftKey(getActivity(), etMessage);
		ProgressBar bar = new ProgressBar(getActivity());
		bar.setBackgroundColor(getResources().getColor(R.color.layout_bg));

		// AQuery sends a POST because a params map is given. It shows the bar while the request
		// runs, then calls back with the response parsed as a JSONObject, or null if the request
		// or parsing failed.
		aq.progress(bar).ajax("https://backend.example/api/services?", params, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// Success needs a non-null response whose parsed message equals "added",
						// ignoring case; a failed request gives null json and goes to the error
						// branch. Fields are cleared only on success, so a failed send keeps the
						// user's text.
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
	 * Bundle keys used by both onSaveInstanceState and handleOrientationChanges; both sides must
	 * use the same strings.
	 */
	private static final String BUNDLE_NAME = "name";
	private static final String BUNDLE_EMAIL = "email";
	private static final String BUNDLE_SUBJECT = "subject";
	private static final String BUNDLE_MESSAGE = "message";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current form text so handleOrientationChanges can restore it when the fragment
		// is recreated.
		outState.putString(BUNDLE_NAME, etName.getText().toString());
		outState.putString(BUNDLE_EMAIL, etEmail.getText().toString());
		outState.putString(BUNDLE_SUBJECT, etSubject.getText().toString());
		outState.putString(BUNDLE_MESSAGE, etMessage.getText().toString());

		super.onSaveInstanceState(outState);
	}
}
