/*
 * Shows a chat-style list of Diagnostic messages with a text field and a send button.
 * onActivityCreated starts a request through work and fills the list with four Diagnostic entries
 * held by a DiagnosticAdapter. The send button adds the typed text to that adapter as a new entry.
 */
package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.DiagnosticAdapter;
import com.talbenex.delmarandattalla.models.Diagnostic;
import com.talbenex.delmarandattalla.models.EventObject;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;

import org.json.JSONArray;

public class DiagnosticFragment extends MyFragment implements View.OnClickListener {

	ListView lv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_diagnostic, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());

		if (savedInstanceState == null) {
			// Runs only on first creation, not after recreation from saved state.
			StaticData.viewPage(getActivity(), String.valueOf(31));
		}

		lv = (ListView) view.findViewById(R.id.diagnos_lv_chat);
		Button sendBtn = (Button) view.findViewById(R.id.diagnos_btn_send);
		sendBtn.setOnClickListener(this);
		etMsg = (EditText) view.findViewById(R.id.diagnos_et_msg);
		etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				return false;
			}

		});

		work();

		ArrayList<Diagnostic> data = new ArrayList<>();
		data.add(new Diagnostic(0L, "Wellcome", "today", 1));
		data.add(new Diagnostic(0L, "Wellcome", "today", 0));
		data.add(new Diagnostic(0L, "Wellcome", "today", 1));
		data.add(new Diagnostic(0L, "Wellcome", "today", 1));
		// The adapter is kept in a field so onClick adds to the same list the view shows.
		adapter = new DiagnosticAdapter(getActivity(), data);
		lv.setAdapter(adapter);
	}

	public void work() {
		String url = EventObject.URL_EVENTS;
		// AQuery fetches the URL as a JSON array and shows MainActivity's shared progress view
		// while the request runs. It then calls the public method named renderEvents on this
		// fragment by reflection, so that name and its (String, JSONArray, AjaxStatus) signature
		// must stay as they are.
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this,
				"renderEvents");
	}

	public void renderEvents(String url, JSONArray json, AjaxStatus status) {
	}

	private DiagnosticAdapter adapter;
	private EditText etMsg;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diagnos_btn_send:
			Diagnostic newDiagnose = new Diagnostic();
			newDiagnose.setDate("now");
			newDiagnose.setDest(1);
			// The text is read before the field is cleared. The entry gets date "now" and dest 1
			// and goes to the adapter's addToChat.
			newDiagnose.setMsg(etMsg.getText().toString());
			etMsg.setText(null);
			adapter.addToChat(newDiagnose);
			break;

		default:
			break;
		}
	}
}
