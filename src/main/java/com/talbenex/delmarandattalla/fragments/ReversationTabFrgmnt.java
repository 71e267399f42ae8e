/*
 * Collects a reservation (name, mobile, number of persons and notes) and posts it to the store's
 * service. onCreateView finds the fields and the button, and onActivityCreated wires the button to
 * onClick. sendReversation checks name, mobile and person count in that order, stops at the first
 * empty one and marks it with an error; notes are never checked and may be empty. When the three
 * checks pass, the values go out with the action and store id, and the fields are cleared only
 * when the reply's message is "added".
 */
package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class ReversationTabFrgmnt extends MyFragment implements
		View.OnClickListener {
	ScrollView scrollView;
	private EditText etName, etNumber, etPhone, etNote;
	private Button sendBtn;

	ImageView ivLogo;
	TextView txtTitle, txtDesc;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_reversation, container, false);
		etName = (EditText) view.findViewById(R.id.revers_et_name);
		etNumber = (EditText) view.findViewById(R.id.revers_et_number);
		etPhone = (EditText) view.findViewById(R.id.revers_et_phone);
		etNote = (EditText) view.findViewById(R.id.revers_et_notes);
		sendBtn = (Button) view.findViewById(R.id.revers_btn_send);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());
		// sendBtn was found in onCreateView, which runs before onActivityCreated, so it is already
		// set when the listener is attached here.
		sendBtn.setOnClickListener(this);
		
//****CALENDAR****************		
		Calendar now = Calendar.getInstance();
		now.get(Calendar.YEAR);
		now.get(Calendar.MONTH);
		now.get(Calendar.DAY_OF_MONTH);

		
		if(savedInstanceState==null){
		StaticData.viewPage(getActivity(), String.valueOf(25));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.revers_btn_send:
			sendReversation();
			break;
		}
	}

	private void sendReversation() {
		String name = etName.getText().toString();
		   // Validate name
        if (TextUtils.isEmpty(name)) {
            // Each passed check clears that field's error before the next check, so a field fixed
            // since the last tap loses its mark. Fields after the first empty one keep any old
            // error until they are checked again.
            etName.setError(getResources().getString(R.string.enter_name));
        } else {
            etName.setError(null);
            // Validate Mobile
            String mobile = etPhone.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                etPhone.setError(getResources().getString(R.string.enter_mobile));
            } else {
                etPhone.setError(null);
                // Validate number of persons
                String num = etNumber.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    etNumber.setError(getResources().getString(R.string.enter_field));
                } else {
                    etNumber.setError(null);

        // The parameters go in a map next to the base address, so the request carries
        // action=reserv, the store id, name, mobile, persons and notes as named values.
        HashMap<String, String> params = new HashMap<String, String>();
		params.put(StaticData.ACTION, "reserv");
		params.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
		// The text is read again from the fields instead of reusing name, mobile and num, which
		// hold the same values at this point.
		params.put("name", etName.getText().toString());
		params.put("mobile", etPhone.getText().toString());
		params.put("persons", etNumber.getText().toString());
		params.put("notes", etNote.getText().toString());
		// The keyboard is hidden before the request starts.
		Utils.hideSoftKey(getActivity(), etNote);
		aq.ajax("https://www.storefront.example/store/services?", params, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						// the form is cleared only once the store took the reservation
						if (object != null && StaticData.parseMessage(object.toString())
								.equalsIgnoreCase("added")) {
							etNumber.setText("");
							etName.setText("");
							etPhone.setText("");
							etNote.setText("");
						} else {
							StaticData.viewMessage(getActivity(),
									getString(R.string.not_fine));
						}
					}
				});
	  }
    }
  }           
	}
}
