/*
 * Sign-in screen fragment. The mobile and password fields start hidden. They appear when the
 * static LoginActivity.singin flag is set on resume, or on the first press of the sign-in button.
 * A later press validates the fields and posts them to the server. On a positive reply, the user's
 * details are saved to preferences and MainActivity is opened. The sign-up button swaps in
 * SignupFragment.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityFragment extends Fragment implements View.OnClickListener {

	private Button signinBtn, signupBtn;
	private EditText mobileEt, passwordEt;
	View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater
				.inflate(R.layout.fragment_login, container, false);
		// The views are looked up here so that onActivityCreated and onResume can use the fields.
		findViewById();
		return layout;
	}

	private void findViewById() {
		this.signinBtn = (Button) layout.findViewById(R.id.loginact_btn_signin);
		this.signupBtn = (Button) layout.findViewById(R.id.loginact_btn_signup);
		this.mobileEt = (EditText) layout.findViewById(R.id.login_et_mobile);
		this.passwordEt = (EditText) layout.findViewById(R.id.login_et_pw);
		mobileEt.setVisibility(View.GONE);
		passwordEt.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(LoginActivity.singin){
			mobileEt.setVisibility(View.VISIBLE);
			passwordEt.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.signinBtn.setOnClickListener(this);
		this.signupBtn.setOnClickListener(this);
		((LoginActivity) getActivity()).setTitle(getString(R.string.signin));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.loginact_btn_signin:
			// The sign-in button acts in two steps: the first press only reveals the fields, and
			// pressing again while they are visible sends the request.
			if(mobileEt.getVisibility() == View.VISIBLE){
				asyncSignup();
			}else{
				mobileEt.setVisibility(View.VISIBLE);
				passwordEt.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.loginact_btn_signup:

			getFragmentManager()
					.beginTransaction()
					.replace(R.id.fragment_container, new SignupFragment())
					.addToBackStack(null).commit();
			break;
		default:
			break;
		}
	}

	private void asyncSignup() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Validation stops at the first empty field: the mobile error is set and the password is
		// not checked; no request is sent until both have text.
		if (TextUtils.isEmpty(mobileEt.getText().toString())) {
			mobileEt.setError(getResources().getString(R.string.enter_mobile));
		} else {
			mobileEt.setError(null);
			if (TextUtils.isEmpty(passwordEt.getText().toString())) {
				passwordEt.setError(getResources().getString(
						R.string.enter_password));
			} else {
				passwordEt.setError(null);
				params.put("action", "sigin");
				params.put("stid", StaticData.StOR_NUMBER);
				params.put("mobile", mobileEt.getText().toString());
				params.put("key", passwordEt.getText().toString());
				ProgressDialog progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage(getString(R.string.plz_wait));
				
				// Passing a params map makes AQuery send a POST with the map as form fields. The
				// progress dialog shows until the callback runs.
				new AQuery(getActivity()).progress(progressDialog).ajax(
						"https://api.example/services?", params, JSONObject.class,
						new AjaxCallback<JSONObject>() {

							@Override
							public void callback(String url, JSONObject json,
									AjaxStatus status) {
								super.callback(url, json, status);
								Log.e("JSSSSSSSSSSSSON", ":" + json);
								// The response may arrive after the fragment has been detached;
								// getActivity() is then null and the reply is ignored.
								if (json != null && getActivity() != null) {
									try {
										// json.getBoolean throws if "status" is missing; that
										// throw ends in the catch block and nothing is saved.
										if (json.getBoolean("status")) {
											SharedPreferences.Editor editor = getActivity()
													.getSharedPreferences(
															"user_prefrences_uxi",
															Context.MODE_PRIVATE)
													.edit();
											editor.putString(
													"user_mobile",
													mobileEt.getText()
															.toString());
											editor.putInt("userid",
													json.getInt("id"));
											editor.putString("user_mobile",
													mobileEt.getText().
													toString());
											editor.putString("name",
													json.getString("name"));
											editor.putString("email",
													json.getString("email"));
											// Later puts to the same key replace earlier ones, so
											// the stored "user_mobile" is the server's "mobile"
											// value, not the typed text.
											editor.putString("user_mobile",
													json.getString("mobile"));
											// The edits are committed only after every
											// getInt/getString succeeds. If any of "id", "name",
											// "email" or "mobile" is missing, the exception skips
											// the commit and no partial profile is stored.
											editor.commit();
											Intent intent = new Intent(
													getActivity(),
													MainActivity.class);
											 // CLEAR_TOP is set and this activity is finished, so
											 // Back from MainActivity does not return to the login
											 // screen.
											 intent.addFlags(
											 Intent.FLAG_ACTIVITY_CLEAR_TOP);
											 startActivity(intent);
											 getActivity().finish();
										} else {
											Toast.makeText(getActivity(), getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}

							}

						});

			}
		}

	}
}
