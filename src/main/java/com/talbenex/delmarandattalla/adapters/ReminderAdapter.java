package com.talbenex.delmarandattalla.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.alerts.AlarmReceiverActivity;
import com.talbenex.delmarandattalla.alerts.RemindersDataBase;
import com.talbenex.delmarandattalla.fragments.RemindersFrgment;

/**
 * Cursor adapter for reminders. Each row can carry breakfast, lunch and dinner alarms.
 */
public class ReminderAdapter extends CursorAdapter {
	private RemindersDataBase db;
	Context context;
	TextView date, time, title, mealsTime, note, close;
	private RemindersFrgment fragment;

	public ReminderAdapter(RemindersFrgment fragment, Cursor cursor) {

		// true enables auto-requery of the cursor.
		super(fragment.getActivity(), cursor, true);
		this.context = fragment.getActivity();
		db = new RemindersDataBase(this.context);
		this.fragment = fragment;
	}

	/**
	 * Cancels the row's alarms, deletes the row and reloads the list. A PendingIntent is cancelled
	 * only if its request code matches the one used when scheduling. For row id 5, the codes are
	 * 1014 for breakfast, 1015 for lunch and 1016 for dinner.
	 */
	public void remove(Cursor c) {
		long idcursor = c.getInt(c.getColumnIndex("_id"));
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi;

		Intent intent = new Intent(context, AlarmReceiverActivity.class);

		// each meal alarm uses three times the row id plus a fixed offset as request code
		if (!c.getString(c.getColumnIndex("brakfast")).equals("")) {

			pi = PendingIntent.getActivity(context, (int) idcursor * 3 + 999,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(pi);
		}

		if (!c.getString(c.getColumnIndex("lunch")).equals("")) {

			PendingIntent piLunch = PendingIntent.getActivity(context,
					(int) idcursor * 3 + 1000, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(piLunch);
		}

		if (!c.getString(c.getColumnIndex("dinner")).equals("")) {
			PendingIntent pidinner = PendingIntent.getActivity(context,
					(int) idcursor * 3 + 1001, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(pidinner);
		}

		Log.e("CURSOR ID", "ONLCICK" + idcursor);

		// The row is deleted first, so the fresh cursor passed to changeCursor no longer contains
		// it; changeCursor closes the old cursor.
		db.deleteAlert(idcursor);
		SQLiteDatabase sql = db.getWritableDatabase();
		changeCursor(db.getAlerts(sql));
		sql.close();

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		return LayoutInflater.from(parent.getContext()).inflate(
				R.layout.row_lv_alarm, parent, false);
	}

	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {

		// These fields are shared by all rows and hold the views of the last row bound.
		date = (TextView) view.findViewById(R.id.it_alarm_date);
		time = (TextView) view.findViewById(R.id.it_alarm_time);
		mealsTime = (TextView) view.findViewById(R.id.it_alarm_RemindTime);
		title = (TextView) view.findViewById(R.id.it_alarm_title);
		note = (TextView) view.findViewById(R.id.it_alarm_note);
		close = (TextView) view.findViewById(R.id.it_alarm_close);
		// The cursor is shared by all rows; the click moves it back to this row's position.
		final int row = cursor.getPosition();
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cursor.moveToPosition(row);
				Toast.makeText(
						context,
						"ONCLICK "
								+ cursor.getString(cursor
										.getColumnIndex("title")),
						Toast.LENGTH_SHORT).show();

				remove(cursor);
			}
		});
		title.setText(cursor.getString(cursor.getColumnIndex("title")));
		note.setText(cursor.getString(cursor.getColumnIndex("note")));

		time.setText(cursor.getString(cursor.getColumnIndex("timefrom")));

		String breakfast = cursor.getString(cursor.getColumnIndex("brakfast"));
		String dinner = cursor.getString(cursor.getColumnIndex("dinner"));
		String lunch = cursor.getString(cursor.getColumnIndex("lunch"));

		// Each meal that is set adds its name plus " & ". The substring drops the last "& ", so
		// breakfast and dinner give "BreakFast & Dinner ". At least one meal must be non-empty, or
		// the end index becomes -2.
		String meals = "";
		if (!breakfast.equals(""))
			meals = "BreakFast & ";
		if (!dinner.equals(""))
			meals += "Dinner & ";
		if (!lunch.equals(""))
			meals += "Lunch & ";

		mealsTime.setText(meals.substring(0, meals.length() - 2));
		date.setText(cursor.getString(cursor.getColumnIndex("timeto")));

	}

}
