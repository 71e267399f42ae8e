/*
 * Collects a name, an email and a mobile number, validates them and posts them with the store id
 * as a subscription request. The send button and the mobile field's editor action both call
 * sendSubScribe. A success message appears only when the response's parsed message is "added".
 */
package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class SubscribtionFrgmnt extends MyFragment {

	Button btnSend;
	EditText etMobile, etName, etEmail;
	ImageView ivAppIcon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater
				.inflate(R.layout.frgmnt_subscribe, container, false);
		return this.view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.showTabTitle(this.getClass().getName());
		this.initialize();
		if (savedInstanceState == null)
			StaticData.viewPage(this.getActivity(), String.valueOf(20));
	}

	private void initialize() {
		// The shared progress bar is hidden because this screen sends no request when it opens.
		MainActivity.progress.setVisibility(View.GONE);
		this.btnSend = ((Button) this.view.findViewById(R.id.sup_btn_send));
		this.etName = ((EditText) this.view.findViewById(R.id.sup_et_name));
		this.etEmail = ((EditText) this.view.findViewById(R.id.sup_et_email));
		this.etMobile = ((EditText) this.view.findViewById(R.id.sup_et_mobile));
		this.etMobile
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returning true consumes every editor action whatever its actionId, so
						// any IME action key on the mobile field submits the form.
						SubscribtionFrgmnt.this.sendSubScribe();
						return true;
					}
				});
		this.ivAppIcon = (ImageView) this.view.findViewById(R.id.sup_iv_appIcon);
		this.btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubscribtionFrgmnt.this.sendSubScribe();

			}
		});
	}

	/**
	 * Checks run in this order: email empty, email pattern, mobile, then name. Only the first
	 * failing field gets an error, and then nothing is sent. Example: a valid email with an empty
	 * mobile clears the email error, sets the mobile error and makes no request.
	 */
	protected void sendSubScribe() {
		final String email = this.etEmail.getText().toString();
		if (TextUtils.isEmpty(email)) {
			this.etEmail.setError(this.getResources().getString(
					R.string.enter_email));
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			this.etEmail.setError(this.getString(R.string.enter_correct_mail));
		} else {
			this.etEmail.setError(null);
			if (TextUtils.isEmpty(this.etMobile.getText().toString())) {
				this.etMobile.setError(this.getResources().getString(
						R.string.enter_mobile));

			} else {
				this.etMobile.setError(null);
				if (TextUtils.isEmpty(this.etName.getText().toString())) {
					this.etName.setError(this.getResources().getString(
							R.string.enter_name));

				} else {
					this.etName.setError(null);
					final Map<String, String> params = new HashMap<String, String>();
					params.put(StaticData.ACTION, "subs");
					params.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
					params.put("name", this.etName.getText().toString());
					params.put("email", this.etEmail.getText().toString());
					params.put("mobile", this.etMobile.getText().toString());
					Utils.hideSoftKey(this.getActivity(), this.etMobile);
					// With a params map, AQuery sends the fields as a POST form instead of
					// appending them to the URL.
					this.aq.ajax("http://www.appe.me/appe/services?", params,
							JSONObject.class, new AjaxCallback<JSONObject>() {
								@Override
								public void callback(String url,
										JSONObject object, AjaxStatus status) {
									super.callback(url, object, status);
									// A null object means the request failed, so no message is
									// shown.
									if (object == null)
										return;
									final String msg = StaticData
											.parseMessage(object.toString());
									// Any message other than "added", in any letter case, shows
									// nothing.
									if (msg.equalsIgnoreCase("added"))
										StaticData
												.viewMessage(
														SubscribtionFrgmnt.this
																.getActivity(),
														SubscribtionFrgmnt.this
																.getString(R.string.succ_sub));
								}

							});
					// The fields are cleared as soon as the request is queued, without waiting for
					// the response, since params already hold the values.
					this.etEmail.setText("");
					this.etName.setText("");
					this.etMobile.setText("");
				}
			}

		}
	}
}
