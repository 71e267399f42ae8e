package com.talbenex.delmarandattalla.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.FormBuilder;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * fragment which builds a form from the fields sent by the server.
 * 
 */
public class FormBuilderFrgmnt extends MyFragment implements
		View.OnClickListener {

	Button btnSend;

	private ViewGroup etParentLyt;
	public static final int TYPE_INPUT = 0, TYPE_TEXT_AREA = 1,
			TYPE_NUMBER = 2, TYPE_EMAIL = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating layout for this FormBuilder fragment.
		view = inflater.inflate(R.layout.frgmnt_formbuilder, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialize();
		if(savedInstanceState == null){
			StaticData.viewPage(getActivity(), String.valueOf(26));
		}
		showTabTitle(getClass().getName());
	}

	/**
     * Method used to Intialize the required Ui and variables.
     */
	private void initialize() {
		MainActivity.progress.setVisibility(View.GONE);
		btnSend = (Button) view.findViewById(R.id.sup_btn_send);
		etParentLyt = (ViewGroup) view.findViewById(R.id.formbuilder_etlayout);
		btnSend.setOnClickListener(this);
		work();
	}

	/**
     * Method used to request the FormBuilder items from the webservice. 
     */
	public void work() {
		aq.progress(MainActivity.progress)
				.ajax("http://www.shop-services.example/api/services?stid="
						+ StaticData.StOR_NUMBER + "&action=builder",
						JSONArray.class, this, "renderFbuilder");
	}
	
	// reading & getting json & creating dynamic view
	public void renderFbuilder(String url, org.json.JSONArray json,
			AjaxStatus status) {

		if (json != null) {
			ArrayList<FormBuilder> res = new CommonFaced().getFBuilders(json
					.toString());

			for (FormBuilder fb : res) {
				addView(fb);
			}
		}
	}

	/**
     * Method used to add an input field for a FormBuilder item.
     * 
     * @param fb the form field to show to the user.
     */
	private void addView(FormBuilder fb) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_edittext, null, false);

		EditText et = (EditText) v.findViewById(R.id.view_et_fbuilder);
		et.setHint(fb.getLabel());
		et.setTag(fb.getKey());

		switch (fb.getInputType()) {

		case TYPE_INPUT:
			et.setInputType(InputType.TYPE_CLASS_TEXT);
			break;

		case TYPE_TEXT_AREA:
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			break;

		case TYPE_NUMBER:
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;

		case TYPE_EMAIL:
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		default:
			break;
		}

		etParentLyt.addView(v);
	}

	/**
     * Method used to Send the input from the Form Presented to the user.
     */
	protected void sendForm() {

		boolean input_required = false;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(StaticData.ACTION, "buildervalues");
		params.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);

		for (int i = 0; i < etParentLyt.getChildCount(); i++) {
			EditText e = (EditText) etParentLyt.getChildAt(i).findViewById(
					R.id.view_et_fbuilder);

			if (isValidText(e)) {
				params.put(e.getTag().toString(), e.getText().toString());
			} else {
				input_required = true;
				break;
			}
		}

		if (!input_required) {
			aq.progress(MainActivity.progress).ajax("http://www.shop-services.example/api/services?", params,
					JSONObject.class, new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject object,
								AjaxStatus status) {
							super.callback(url, object, status);
							
							if (object != null) {
								if (StaticData.parseMessage(object.toString())
										.equalsIgnoreCase("added")) {
									StaticData.viewMessage(getActivity(),
											getString(R.string.suc_msg));
								} else {
									// not saved: the fields keep what the user typed
									StaticData.viewMessage(getActivity(),
											getString(R.string.not_fine));
									return;
								}
								
								for (int i = 0; i < etParentLyt.getChildCount(); i++) {
									EditText e = (EditText) etParentLyt.getChildAt(i).findViewById(
											R.id.view_et_fbuilder);
									e.setText("");

								}
								
							}
						}
					});
		}
	}

	/**
     * Method used to Validate the EditText; an empty field gets an error.
     * 
     * @param e the field to check
     */
	private boolean isValidText(EditText e) {

		boolean valid = false;

		if (TextUtils.isEmpty(e.getText().toString())) {
			e.setError(getResources().getString(R.string.enter_field));
			valid = false;
		} else {
			e.setError(null);
			valid = true;
		}

		return valid;
	}

	@Override
	public void onClick(View v) {
		sendForm();		// onclick for form.
	}

}
