/*
 * Holds the views of a reminder form, looked up inside a given view, so that callers fill and read
 * the form through public fields. The constructor runs every lookup immediately. setInitViewsData
 * then writes today's date into both date fields and loads the dosage and medicine type spinners
 * from string-array resources. An id that is not found leaves its field null, so setInitViewsData
 * needs tvEndDate, tvStartDate, dosageSp and medicineTypeSpinner to exist in the given view.
 */
package com.talbenex.delmarandattalla.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbenex.delmarandattalla.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CommonViews {
	public Button okBtn, cancelBtn ;
	public TextView tvRingtone, tvName, tvStartDate,
			tvBreakFast, tvLunch, tvDinner, tvEndDate;
	public Spinner medicineTypeSpinner,dosageSp;
	public  RadioGroup radioMealCons;
	public RadioButton radioMealAfter, radioMealMid, radioMealBefore;
	public ViewGroup repeatLyt;
	public RadioGroup radioRepeat;
	public RadioButton radioRepeatDay, radioRepeatWeek, radioRepeatMonth;
	public CheckBox chkBreakfast, chkLunch, chkDinner;
	public EditText etNote;
	public ImageView ivImage;
	TextView chkRepeat;
	/**
	 * Kept for the resource lookups and adapters in setInitViewsData.
	 */
	private Context context;

	public CommonViews(Context context, View view) {
		this.context = context;
		findViewById(context, view);
	}

	/**
	 * The date pattern yields a four-digit year, a two-digit month and a two-digit day joined by
	 * hyphens. Each date comes from a fresh Calendar in the default time zone.
	 */
	public void setInitViewsData() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		tvEndDate.setText(sdf.format(Calendar.getInstance().getTime()));
		tvStartDate.setText(sdf.format(Calendar.getInstance().getTime()));

		// Each spinner item uses the platform's one-line dropdown layout, and the string array
		// order sets the item order.
		ArrayAdapter adapter = new ArrayAdapter(context,
				android.R.layout.simple_dropdown_item_1line, context
						.getResources().getStringArray(R.array.dosages));

		dosageSp.setAdapter(adapter);
		
		ArrayAdapter adapter1 = new ArrayAdapter(context,
				android.R.layout.simple_dropdown_item_1line, context
						.getResources().getStringArray(R.array.medicine_types));

		medicineTypeSpinner.setAdapter(adapter1);
	}

	/**
	 * Looks up every field inside the given view, not the activity window, so all ids must belong
	 * to that view's hierarchy. The context parameter is not read here.
	 */
	private void findViewById(Context context, View view) {
		okBtn = (Button) view.findViewById(R.id.reminder_btn_ok);
		cancelBtn = (Button) view.findViewById(R.id.reminder_btn_cancel);
		tvRingtone = (TextView) view.findViewById(R.id.reminder_tv_ringtone);
		tvName = (TextView) view.findViewById(R.id.reminder_tv_medicineName);
		ivImage = (ImageView) view.findViewById(R.id.reminder_tv_medicinImage);
		tvStartDate = (TextView) view
				.findViewById(R.id.reminder_tv_start_date);
		tvBreakFast = (TextView) view
				.findViewById(R.id.reminder_tv_breakfast);
		tvLunch = (TextView) view.findViewById(R.id.reminder_tv_lunch);
		tvDinner = (TextView) view
				.findViewById(R.id.reminder_tv_dinner);
		tvEndDate = (TextView) view.findViewById(R.id.reminder_tv_end_date);
		medicineTypeSpinner = (Spinner) view
				.findViewById(R.id.reminder_spinner_medicine_type);
		radioMealCons = (RadioGroup) view
				.findViewById(R.id.reminder_radgrp_mealconsd);
		radioMealAfter = (RadioButton) view
				.findViewById(R.id.reminder_radmeal_after);
		radioMealMid = (RadioButton) view
				.findViewById(R.id.reminder_radmeal_inmid);
		radioMealBefore = (RadioButton) view
				.findViewById(R.id.reminder_radmeal_before);
		radioRepeat = (RadioGroup) view
				.findViewById(R.id.reminder_radgrp_repeat);
		radioRepeatDay = (RadioButton) view
				.findViewById(R.id.reminder_radrepeat_day);
		radioRepeatWeek = (RadioButton) view
				.findViewById(R.id.reminder_radrepeat_week);
		radioRepeatMonth = (RadioButton) view
				.findViewById(R.id.reminder_radrepeat_month);
		chkRepeat = (TextView) view.findViewById(R.id.reminder_tv_repeat);
		chkBreakfast = (CheckBox) view
				.findViewById(R.id.reminder_chk_breakfast);
		chkLunch = (CheckBox) view.findViewById(R.id.reminder_chk_lunch);
		chkDinner = (CheckBox) view.findViewById(R.id.reminder_chk_dinner);
		etNote = (EditText) view.findViewById(R.id.reminder_et_note);
		repeatLyt = (ViewGroup) view.findViewById(R.id.reminder_lyt_repeat);
		dosageSp = (Spinner) view.findViewById(R.id.reminder_spinner_dosage);
	}
	

}
