/*
 * Schedules medicine-reminder alarms with AlarmManager. setAlarmsInDb walks every stored reminder
 * and keeps those whose date range covers now. It schedules each one not yet marked as set (or
 * each active one on boot), then marks it set in the database. Scheduling branches on the repeat
 * value: 30 and 7 schedule only on days that are a whole number of periods after the start date,
 * and any other value schedules every day. Each meal with a time gets its own PendingIntent that
 * opens AlarmReceiverActivity with the Rem, but only if that time has not yet passed today.
 */
package com.talbenex.delmarandattalla.alerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlertsUtil {

	/**
	 * The reCreate flag is not read; the call goes straight to reSetAlarmManger.
	 */
	public void setAlarm(Context c, Rem rem, boolean reCreate) {
		reSetAlarmManger(c, rem);

	}

	public void reSetAlarmManger(Context c, Rem re) {
		if (re.getRepeat() == 30) {
			Log.e("Monthyly", "=====================");
			// Re set only every 30 days
			setLongAlarm(c, re, 30);
		} else if (re.getRepeat() == 7) {
			Log.e("WEEKLY", "=====================");
			// Re set only every week
			setLongAlarm(c, re, 7);
		} else {
			Log.e("DAILY", "=====================");
			// re set Always daily
			setMealsAlarm(c, re);
		}

	

		// Runs on all three branches, even when setLongAlarm scheduled nothing today.
		enableMyReciever(c);
	}

	/**
	 * type is the period in days, and meal alarms are set only when the number of whole days since
	 * the start date is a multiple of it. If a date fails to parse, the exception is printed and
	 * nothing is scheduled.
	 */
	private void setLongAlarm(Context c, Rem re, int type) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String curDate = df.format(Calendar.getInstance().getTime());
		String startDate = re.getStartDate();

		try {
			Date currdate = df.parse(curDate);
			Date stardate = df.parse(startDate);

			long activitynowdate = currdate.getTime();
			long activitystartdate = stardate.getTime();
			// Both dates are parsed at midnight; a daylight-saving change between them makes the span
			// an hour short or long, so it is rounded to whole days. Example: 15 days is
			// 1,296,000,000 / 86,400,000 = 15, and 15 % 7 = 1, so no weekly alarm today.
			int differenceDays = Math
					.round((activitynowdate - activitystartdate)
							/ (24 * 60 * 60 * 1000f));

			Log.e("DAYS", "============" + differenceDays);

			if (differenceDays % type == 0)
				setMealsAlarm(c, re);

		} catch (Exception exp) {

			exp.printStackTrace();
		}

	}

	private void setMealsAlarm(Context c, Rem re) {

		Intent mi;
		PendingIntent pendingintent;
		AlarmManager am;
		long alarMins;

		// One Intent carries the Rem as a serializable extra for all three meals, and the class
		// loader is set so the receiving activity can read it back. Example: reminder 5 gets codes
		// 1014, 1015 and 1016, and reminder 6 starts at 1017, so codes of different reminders
		// never overlap.
		mi = new Intent(c, AlarmReceiverActivity.class);
		mi.setExtrasClassLoader(Rem.class.getClassLoader());
		mi.putExtra("reminder_data", re);

		if (re.hasBreakFast()) {

			// Three codes a reminder, 3 * id + 999, 1000 and 1001, give each meal its own PendingIntent.
			// FLAG_CANCEL_CURRENT replaces an earlier one with the same code.
			pendingintent = PendingIntent.getActivity(c,
					re.getReminderId() * 3 + 999, mi,
					PendingIntent.FLAG_CANCEL_CURRENT);
			am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);

			alarMins = re.getHour(re.getBreakfast()) * 60
					+ re.getMin(re.getBreakfast());

			if (haveTime(alarMins)) {

				// From KitKat on, setInexactRepeating is called with an interval of 0; older
				// versions use a one-shot set.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					am.setInexactRepeating(AlarmManager.RTC_WAKEUP, getCalender(alarMins),0,
							pendingintent);
				} else {
					am.set(AlarmManager.RTC_WAKEUP, getCalender(alarMins),
							pendingintent);
				}
			}
		}

		if (re.hasLunch()) {

			pendingintent = PendingIntent.getActivity(c,
					re.getReminderId() * 3 + 1000, mi,
					PendingIntent.FLAG_CANCEL_CURRENT);
			am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);

			alarMins = re.getHour(re.getLunch()) * 60
					+ re.getMin(re.getLunch());

			if (haveTime(alarMins)) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					am.setInexactRepeating(AlarmManager.RTC_WAKEUP, getCalender(alarMins),
							0, pendingintent);
				} else {
					am.set(AlarmManager.RTC_WAKEUP, getCalender(alarMins),
							pendingintent);
				}
			}
		}

		if (re.hasDinner()) {

			pendingintent = PendingIntent.getActivity(c,
					re.getReminderId() * 3 + 1001, mi,
					PendingIntent.FLAG_CANCEL_CURRENT);
			am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);

			alarMins = re.getHour(re.getDinner()) * 60
					+ re.getMin(re.getDinner());
			if (haveTime(alarMins)) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					am.setInexactRepeating(AlarmManager.RTC_WAKEUP, getCalender(alarMins),
							0, pendingintent);
				} else {
					am.set(AlarmManager.RTC_WAKEUP, getCalender(alarMins),
							pendingintent);
				}
			}
		}

	}

	/**
	 * Returns true exactly when the meal time is not earlier than the current minute of today.
	 * Example: 08:30 is 510 minutes. At 07:00 (420) minLeft is 90, giving hours 1 and mins 30, so
	 * the result is true. At 09:00 minLeft is -30, so hours becomes -30 and the result is false.
	 */
	private boolean haveTime(long alarMins) {
		Calendar cal = Calendar.getInstance();

		long currMins = (cal.get(Calendar.HOUR_OF_DAY) * 60)
				+ (cal.get(Calendar.MINUTE));

		long minLeft = alarMins - currMins;

		long hours = 0;
		long mins = 0;

		if (minLeft > 60) {
			mins = minLeft % 60;
		}
		if (minLeft > 60) {
			hours = minLeft / 60;
		} else {
			hours = minLeft;
		}

		if (hours >= 0 && mins >= 0)
			return true;
		else
			return false;

	}

	/**
	 * Adds the minutes left until alarMins to the current time, split into hours and minutes, so
	 * the result keeps the current seconds. Example: 510 minus 420 gives 90, so the result is now
	 * plus 1 hour and 30 minutes.
	 */
	private long getCalender(long alarMins) {
		Calendar cal = Calendar.getInstance();

		long currMins = (cal.get(Calendar.HOUR_OF_DAY) * 60)
				+ (cal.get(Calendar.MINUTE));

		long minLeft = alarMins - currMins;

		long hours = minLeft / 60;
		long mins = minLeft % 60;

		Log.e("ALARM AFTER IN HOURS ", ":>" + hours);
		Log.e("ALARM AFTER IN MINUTES ", ":>" + mins);

		cal.add(Calendar.HOUR, (int) hours);
		cal.add(Calendar.MINUTE, (int) mins);
		return cal.getTimeInMillis();

	}

	/**
	 * Turns on TimeChangeReceiver through PackageManager. DONT_KILL_APP keeps the running process
	 * alive while the setting changes.
	 */
	private void enableMyReciever(Context ctx) {

		ComponentName receiver = new ComponentName(ctx, TimeChangeReceiver.class);

		PackageManager pm = ctx.getPackageManager();

		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}


	public void setAlarmsInDb(Context mContext, boolean is_boot) {

		RemindersDataBase dataBase = new RemindersDataBase(mContext);
		SQLiteDatabase db = dataBase.getWritableDatabase();
		Cursor cursor = dataBase.getAlerts(db);
		Rem rem;
		while (cursor.moveToNext()) {
			rem = new Rem(cursor);
			// The start date is taken at midnight and the end date at 23:59, so a reminder counts
			// as active from just after its first midnight until 23:59 on its end day.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String curDate = df.format(Calendar.getInstance().getTime());

			String startDate = rem.getStartDate() + " 00:00:00";
			String endDate = rem.getEndDate() + " 23:59:00";
			// A row whose dates fail to parse is skipped silently, and the loop moves on to the
			// next row.
			try {
				Date currdate = df.parse(curDate);
				Date stardate = df.parse(startDate);
				Date endate = df.parse(endDate);
				long activitynowdate = currdate.getTime();
				long activitystartdate = stardate.getTime();
				long activitylasttdate = endate.getTime();
				long differenceInDate = activitynowdate - activitystartdate;
				long differenceInLastDate = activitylasttdate - activitynowdate;

				// A reminder is scheduled only while it is active. Even then, it is scheduled only
				// when its flag is 0 or on boot, when every active reminder is set again. The flag
				// is then stored as 1, so later calls skip it.
				if (differenceInLastDate >= 0 && differenceInDate > 0) {

					if (rem.is_alarmSet() == 0 || is_boot){
							setAlarm(mContext, rem, true);
						
							rem.setIsAlarmSet(1);
							dataBase.updateAlert(rem);
					}

				}

			} catch (Exception exp) {

			}
		}
		// The cursor and the database are closed only after the loop, so updateAlert runs while
		// the cursor is still open.
		cursor.close();
		db.close();

	}

	

}
