/*
 * Collects a name, email, mobile number, subject and message and posts them, together with the
 * "feedback" action and the store number, to the shop web service. The fields are looked up in
 * initilize, which reads the layout inflated in onCreateView, so it only works once that view
 * exists. Both the send button and an editor action on the message field lead to sendFeedBack,
 * which validates the fields in a fixed order and sends nothing until all of them pass. The form
 * is cleared only after the server answers "added".
 */
package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 
 *Feedback fragment with a form that sends the user's feedback to the store.
 *
 */

public class FeedbackFragment extends MyFragment implements View.OnClickListener{
	
	
	EditText etFeedbackMessage ,etName ,etEmail ,etMobile ,etSubject;
	Button btnSend;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.frgmnt_feedback, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());
	    initilize();
	    
		// The page view is reported only on first creation, so a fragment restored from saved
		// state does not report it again.
		if(savedInstanceState == null){
			StaticData.viewPage(getActivity(), String.valueOf(11));
		}
	}
	
	private void initilize() {
		// Nothing is loaded when this screen opens, so the shared progress indicator is hidden.
		MainActivity.progress.setVisibility(View.GONE);
		etName              = (EditText) view.findViewById(R.id.feed_et_name);
		etEmail             = (EditText) view.findViewById(R.id.feed_et_email);
		etMobile            = (EditText) view.findViewById(R.id.feed_et_mobile);
		etSubject           = (EditText) view.findViewById(R.id.feed_et_subject);
		etFeedbackMessage   = (EditText) view.findViewById(R.id.feed_et_feedbac);
		
		// Any editor action on the message field tries to send; returning false lets the system
		// still apply its default handling of that action.
		etFeedbackMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				sendFeedBack();
				return false;
			}
		});
		
		btnSend   = (Button) view.findViewById(R.id.feed_btn_send);
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		
		case R.id.feed_btn_send:
			sendFeedBack();
			break;

		default:
			break;
		}
	}
	
	/**
     * method used to validate the form and send the feedback
     */
	private void sendFeedBack() {	
		
		// Checks run as email, name, mobile, subject, message, and the first failure sets its
		// error and returns. For example, a valid email with an empty name clears the email error,
		// marks the name and never checks the mobile field.
		if(!StaticData.isEmailValid(etEmail.getText().toString())){
			etEmail.setError(getString(R.string.enter_email));
			return;
		}else etEmail.setError(null);
		
		if(TextUtils.isEmpty(etName.getText().toString())){
			etName.setError(getString(R.string.enter_name));
			return;
		}else etName.setError(null);

		if(TextUtils.isEmpty(etMobile.getText().toString())){
			etMobile.setError(getString(R.string.enter_mobile));
			return;
		}else etMobile.setError(null);
		
		if(TextUtils.isEmpty(etSubject.getText().toString())){
			etSubject.setError(getString(R.string.enter_subject));
			return;
		}else etSubject.setError(null);
		
		if(TextUtils.isEmpty(etFeedbackMessage.getText().toString())){
			etFeedbackMessage.setError(getString(R.string.enter_feed));
			return;
		}else etFeedbackMessage.setError(null);
		
		// The action and store id use the shared key constants, while the form values use literal
		// keys; all of them go out as request parameters.
		final Map<String, String> map = new HashMap<>();
		map.put(StaticData.ACTION, "feedback");
		map.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
		
		map.put("name", etName.getText().toString());
		map.put("email", etEmail.getText().toString());
		map.put("mobile", etMobile.getText().toString());
		map.put("subject", etSubject.getText().toString());
		map.put("feedback", etFeedbackMessage.getText().toString());
		
		// The keyboard is hidden before the request so the reply message is not covered.
		Utils.hideSoftKey(getActivity(),etMobile);
		aq.ajax("http://www.shop-services.example/api/services?", map, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				// A null reply or any message other than "added" (in any letter case) leaves the
				// typed text in place and shows nothing.
				if(object != null && StaticData.parseMessage(object.toString()).equalsIgnoreCase("added")){
					StaticData.viewMessage(getActivity(), getString(R.string.succ_feedback));
					etEmail.setText("");
					etName.setText("");
					etMobile.setText("");
					etSubject.setText("");
					etFeedbackMessage.setText("");
				}
			}
		});
	}

	
}
