/*
 * Screen that builds a medicine reminder for the product passed in the "product" extra. Clicks
 * open date, time and file pickers, which write their results into the shared CommonViews. OK
 * collects the meal, repeat, dose and time choices into a Rem, checks that the dates form a
 * positive span, saves it and reschedules alarms. The chosen ringtone path is kept in the
 * "wishPref" preferences under "ringtone_path" and shown by file name.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.alerts.AlertsUtil;
import com.talbenex.delmarandattalla.alerts.Rem;
import com.talbenex.delmarandattalla.alerts.RemindersDataBase;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddReminderActivity extends MyActivity implements View.OnClickListener {

	private Products pro;
	/**
	 * Request code that onActivityResult matches to the ringtone file pick.
	 */
	private final static int RQ_RINGTONE=10;
	public final static int MEAL_AFTER=0,MEAL_INMID=1,MEAL_BEFORE=2;

	/**
	 * Static and mutable, so these values outlive one reminder. If no radio button is checked,
	 * getCheckedRadioButtonId returns -1, no case matches, and the previous reminder's value (0 at
	 * first) is stored.
	 */
	public static int MEAL_CONSIDER=0,REPEAT_INTERVAL=0;
	/**
	 * Stored as the repeat value of a Rem.
	 */
	public final static int REPEAT_DAY=1,REPEAT_WEAK=7,REPEAT_MONTH=30;
	private CommonViews view;
	private boolean oneChecked;
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout=View.inflate(this,R.layout.activity_add_reminder,null);
		setContentView(layout);
		super.setTitle(getString(R.string.add_reminder));
		view=new CommonViews(this, layout);

		view.tvRingtone.setOnClickListener(this);
		view.cancelBtn.setOnClickListener(this);
		view.okBtn.setOnClickListener(this);
		view.tvStartDate.setOnClickListener(this);
		view.tvEndDate.setOnClickListener(this);
		view.tvBreakFast.setOnClickListener(this);
		view.tvDinner.setOnClickListener(this);
		view.tvLunch.setOnClickListener(this);
		view.chkRepeat.setOnClickListener(this);

		// The extra must be present; a null product throws at pro.getDesc or pro.getTitle below.
		pro=(Products) getIntent().getSerializableExtra("product");
		view.setInitViewsData();

		Locale current=getResources().getConfiguration().locale;
		// An Arabic display language shows the product description; any other shows the title.
		if (current.getDisplayLanguage().equalsIgnoreCase("ar")
			|| current.getDisplayLanguage().equalsIgnoreCase(getString(R.string.arabic)))
			view.tvName.setText(pro.getDesc());
		else 
			view.tvName.setText(pro.getTitle());

		new AQuery(this).id(view.ivImage).image(pro.getImage());
		//get default ringtone path
		pref=getSharedPreferences("wishPref", MODE_PRIVATE);
		String ringPath=pref.getString("ringtone_path","");
		// An empty stored path means none was ever chosen, so the default label is shown.
		if (ringPath.equals(""))
			view.tvRingtone.setText(getString(R.string.default_rington));
		else {
			setRingtoneName(ringPath);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.reminder_btn_cancel:
			finish();
			break;

		case R.id.reminder_btn_ok:
			addReminder();
			break;

		case R.id.reminder_tv_start_date:
			Utils.showDateDialog(this,view.tvStartDate);
			break;
		case R.id.reminder_tv_end_date:
			Utils.showDateDialog(this,view.tvEndDate);
			break;
		// Each click flips the repeat options between shown and gone.
		case R.id.reminder_tv_repeat:
			if (view.repeatLyt.getVisibility()==View.VISIBLE)
				view.repeatLyt.setVisibility(View.GONE);
			else
				view.repeatLyt.setVisibility(View.VISIBLE);
			break;

		case R.id.reminder_tv_breakfast:
			// The dialogs start at 8:00, 14:00 and 21:00 for breakfast, lunch and dinner.
			Utils.showTimeDialog(this,view.tvBreakFast,8,0);
			break;
		case R.id.reminder_tv_lunch:
			Utils.showTimeDialog(this,view.tvLunch,14,0);
			break;
		case R.id.reminder_tv_dinner:
			Utils.showTimeDialog(this,view.tvDinner,21,0);
			break;

		case R.id.reminder_tv_ringtone:
			// Any file type may be picked here; the mp3 check happens in onActivityResult. If no
			// app can handle the request, the exception is caught and a toast is shown.
			Intent tmpIntent = new Intent(Intent.ACTION_GET_CONTENT);
			tmpIntent.setType("*/*");
			tmpIntent.addCategory(Intent.CATEGORY_OPENABLE);
			try {
				startActivityForResult(tmpIntent, RQ_RINGTONE);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Cannot open file manager", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void addReminder() {

		//Meal consider
		switch (view.radioMealCons.getCheckedRadioButtonId()) {
		case R.id.reminder_radmeal_before:
			MEAL_CONSIDER=MEAL_BEFORE;
			break;
		case R.id.reminder_radmeal_inmid:
			MEAL_CONSIDER=MEAL_INMID;
			break;
		case R.id.reminder_radmeal_after:
			MEAL_CONSIDER=MEAL_AFTER;
			break;
		}

		//Repeat
		switch (view.radioRepeat.getCheckedRadioButtonId()) {
		case R.id.reminder_radrepeat_day:
			REPEAT_INTERVAL=REPEAT_DAY;
			break;
		case R.id.reminder_radrepeat_week:
			REPEAT_INTERVAL=REPEAT_WEAK;
			break;
		case R.id.reminder_radrepeat_month:
			REPEAT_INTERVAL=REPEAT_MONTH;
			break;
		}
		Rem r=new Rem();
		r.setProId((int) pro.getPorId());
		r.setEndDate(view.tvEndDate.getText().toString());
		r.setNote(view.etNote.getText().toString());
		r.setMealConsd(MEAL_CONSIDER);
		r.setRepeat(REPEAT_INTERVAL);
		r.setMedicinType(view.medicineTypeSpinner.getSelectedItemPosition());

		// Reset on each attempt. At least one meal time must be checked before the reminder is
		// saved.
		oneChecked=false;
		if (view.chkBreakfast.isChecked()) {
			oneChecked=true;
			r.setBreakfast(view.tvBreakFast.getText().toString());}
		if (view.chkDinner.isChecked())  {
			oneChecked=true;
			r.setDinner(view.tvDinner.getText().toString());}
		if (view.chkLunch.isChecked())   {
			oneChecked=true;
			r.setLunch(view.tvLunch.getText().toString());}
		
		if (oneChecked) {

			//Other data
			r.setDosage(view.dosageSp.getSelectedItemPosition());
			r.setProDesc(pro.getDesc());
			r.setProImage(pro.getImage());
			r.setProPrice(pro.getPrice());r.setXprice(pro.getXprice());
			r.setNote(view.etNote.getText().toString());
			r.setProTitle(pro.getTitle());
			r.setStartDate(view.tvStartDate.getText().toString());

			// The start is read at 00:00:00 and the end at 23:59:00. Equal dates give 23 h 59 min
			// and are accepted; an end one day before the start gives -1 min and is rejected. Date
			// text not in yyyy-MM-dd form throws, and that is only printed.
			SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String d1=view.tvStartDate.getText().toString()+" 00:00:00";
			String d2=view.tvEndDate.getText().toString()+" 23:59:00";
			 Date date1,date2;
			try {
				date1 = formatter.parse(d1);
				date2 = formatter.parse(d2);
				if (date2.getTime()-date1.getTime()>0) {
					// The reminder is saved before setAlarmsInDb is called, so the alarms it sets
					// from the database include this one.
					RemindersDataBase db=new RemindersDataBase(this);
					db.addNewAlert(r);
					AlertsUtil al=new AlertsUtil();
					al.setAlarmsInDb(this,false);

					Toast.makeText(this, getString(R.string.succ_alarm_set), Toast.LENGTH_SHORT).show();
					finish();
				}
				else {
					Toast.makeText(this, getString(R.string.invalid_date), Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}else {
			// Reached when no meal time is checked; nothing is saved and the screen stays open.
			msg(getString(R.string.check_time));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK ringtone pick with non-null data is handled; cancels and other codes do
		// nothing.
		switch (requestCode) {
		case RQ_RINGTONE:
			if (resultCode==Activity.RESULT_OK) {
				if (data!=null) {
					Uri uri=data.getData();
					try {
						// A null uri throws here and shows the ringtone message. A content URI (e.g. a media
						// id) is an mp3 by its type; it is copied into the app's files, whose path the alarm
						// screen can still play once the picker's grant is gone.
						if ("content".equals(uri.getScheme()) && "audio/mpeg".equals(getContentResolver().getType(uri))) {
							// The same file name is used on every pick, so a new choice overwrites
							// the earlier copy.
							File copy = new File(getFilesDir(), "ringtone.mp3");
							InputStream in = getContentResolver().openInputStream(uri);
							OutputStream out = new FileOutputStream(copy);
							AQUtility.copy(in, out);
							in.close();
							out.close();
							// The new file URI's path ends in "ringtone.mp3", so it passes the
							// check below.
							uri = Uri.fromFile(copy);
						}
						// The check is case-sensitive and needs no dot.
						if (uri.getPath().endsWith("mp3")) {
							// set path to view 
							setRingtoneName(uri.getPath());
							//save path
							pref.edit().putString("ringtone_path", uri.getPath()).commit();
						} else 
							msg("Choose mp3 files only");
					} catch (Exception e) {
						// Any exception in the copy or the path checks ends here with this
						// message.
						msg("You can't use device ringtones");
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Shows the last path segment, so "/a/b/song.mp3" appears as "song.mp3". A path with no slash
	 * is shown whole.
	 */
	private void setRingtoneName(String path) {
		String[] paths=path.split("/");
		view.tvRingtone.setText(getString(R.string.ringtone)+"  (" + paths[paths.length-1]+")");
	}
	
}
