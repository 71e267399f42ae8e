/*
 * Shows the sign-up form, checks the required fields and posts all fields to the store's web
 * service with AQuery while a progress dialog is shown. Views are bound in onCreateView and the
 * click listeners are attached in onActivityCreated, so the buttons only react once the host
 * activity exists. A response with a true "status" saves the returned user id and the entered
 * details to the "user_prefrences_uxi" preferences, starts MainActivity and finishes the host
 * activity. Any other response shows the same failure toast. The sign-in button sets
 * LoginActivity.singin and goes back.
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

public class SignupFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated form; findViewById reads every child from it, so it must be set before
     * that call.
     */
    View layout;
    private Button signupBtn, signinBtn;
    private EditText nameEt, companyEt, addressEt;
    private EditText mobileEt, phoneEt, emailEt;
    private EditText passwordEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.layout_signup, container, false);
        findViewById();
        return layout;
    }

    /**
     * Mobile and password are looked up by ids with a login_ prefix; layout_signup must contain
     * them, or the later getText calls on those fields fail.
     */
    private void findViewById() {
        signupBtn = (Button) layout.findViewById(R.id.signup_btn_signup);
        signinBtn = (Button) layout.findViewById(R.id.signup_btn_signin);

        addressEt = (EditText) layout.findViewById(R.id.signup_et_address);
        companyEt = (EditText) layout.findViewById(R.id.signup_et_company);
        emailEt = (EditText) layout.findViewById(R.id.signup_et_email);
        nameEt = (EditText) layout.findViewById(R.id.signup_et_name);
        phoneEt = (EditText) layout.findViewById(R.id.signup_et_phone);
        mobileEt = (EditText) layout.findViewById(R.id.login_et_mobile);
        passwordEt = (EditText) layout.findViewById(R.id.login_et_pw);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast below means this fragment must be hosted by LoginActivity, or a
        // ClassCastException is thrown.
        signupBtn.setOnClickListener(this);
        signinBtn.setOnClickListener(this);
        ((LoginActivity) getActivity()).setTitle(getString(R.string.signup));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signup_btn_signup:
                async_signup();
                break;
            case R.id.signup_btn_signin:
                // Sets the static flag on LoginActivity before the back press pops this screen.
                LoginActivity.singin = true;
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Checks name, mobile, password and address in that order and stops at the first empty one,
     * putting the error only on that field and clearing the errors of the fields already passed.
     * Company, phone and email are optional and are sent even when empty. Example: name "A" with
     * an empty mobile clears the name error, marks mobile and sends nothing.
     */
    private void async_signup() {
        Map<String, Object> params = new HashMap<String, Object>();
        if (TextUtils.isEmpty(nameEt.getText().toString())) {
            nameEt.setError(getResources().getString(R.string.enter_name));
        } else {
            nameEt.setError(null);
            if (TextUtils.isEmpty(mobileEt.getText().toString())) {
                mobileEt.setError(getResources().getString(R.string.enter_mobile));
            } else {
                mobileEt.setError(null);
                if (TextUtils.isEmpty(passwordEt.getText().toString())) {
                    passwordEt.setError(getResources().getString(R.string.enter_password));
                } else {
                    passwordEt.setError(null);
                    if (TextUtils.isEmpty(addressEt.getText().toString())) {
                        addressEt.setError(getResources().getString(R.string.enter_address));
                    } else {
                        addressEt.setError(null);
                        // Each value is sent as a request parameter; the password goes under the
                        // "key" name.
                        params.put("action", "sinup");
                        params.put("stid", StaticData.StOR_NUMBER);
                        params.put("name", nameEt.getText().toString());
                        params.put("company", companyEt.getText().toString());
                        params.put("mobile", mobileEt.getText().toString());
                        params.put("key", passwordEt.getText().toString());
                        params.put("phone", phoneEt.getText().toString());
                        params.put("address", addressEt.getText().toString());
                        params.put("email", emailEt.getText().toString());
                        sendSignup(params);
                    }
                }
            }
        }
    }

    private void sendSignup(Map<String, Object> params) {
        // AQuery's progress() shows this dialog while the request runs and dismisses it when the
        // call ends.
        ProgressDialog d = new ProgressDialog(getActivity());
        d.setMessage(getString(R.string.plz_wait));
        AQuery aq = new AQuery(getActivity());
        aq.progress(d).ajax("https://www.shop-services.example/api/services?", params,
                JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        super.callback(url, json, status);
                        Log.e("JSSSSSSSSSSSSON", ":" + json);
                        // The response can arrive after the fragment is detached, when
                        // getActivity() is null; every branch below needs the activity.
                        if (getActivity() == null) // the user left the sign-up page
                            return;
                        if (json != null) {
                            try {
                                // A missing "status" or "id" key throws a JSONException, which
                                // ends in the same failure toast as a false status.
                                if (json.getBoolean("status") == true) {
                                    // The stored values are read from the EditTexts when the
                                    // response arrives, not taken from the map that was sent.
                                    SharedPreferences.Editor edit = getActivity().getSharedPreferences("user_prefrences_uxi", Context.MODE_PRIVATE).edit();
                                    edit.putInt("userid", json.getInt("id"));
                                    edit.putString("user_mobile", mobileEt.getText().toString());
                                    edit.putString("name", nameEt.getText().toString());
                                    edit.putString("email", emailEt.getText().toString());
                                    edit.putString("address", addressEt.getText().toString());
                                    edit.putString("user_mobile", mobileEt.getText().toString());
                                    edit.commit();
                                    Intent i = new Intent(getActivity(), MainActivity.class);
                                    // CLEAR_TOP together with finish() on the next line removes
                                    // the login host, so Back from MainActivity does not return to
                                    // the form.
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.fail_signup), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), getString(R.string.fail_signup), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null json covers network errors and responses that are not a JSON
                            // object.
                            Toast.makeText(getActivity(), getString(R.string.fail_signup), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
