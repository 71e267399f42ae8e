/*
 * Robolectric tests for medicine reminders: each is stored as a Rem row in RemindersDataBase, then
 * AlertsUtil.setAlarmsInDb schedules one AlarmManager alarm per meal that is due today. The alarm
 * request codes the tests expect are 3 × id + 999 for breakfast, + 1000 for lunch and + 1001 for
 * dinner, so no two meals of any reminders share a code. The remind helper writes rows directly
 * with dates relative to today, and alarmCodes reads back the codes of the scheduled pending
 * intents. The tests go on to the alarm screen and its media player, the boot receiver, the
 * notification list, the no-connection dialog and the voice-search guide.
 */
package com.talbenex.delmarandattalla;

import static com.talbenex.delmarandattalla.OrderTest.find;
import static com.talbenex.delmarandattalla.OrderTest.root;
import static com.talbenex.delmarandattalla.OrderTest.row;
import static com.talbenex.delmarandattalla.OrderTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbenex.delmarandattalla.alerts.AlarmReceiverActivity;
import com.talbenex.delmarandattalla.alerts.AlertsUtil;
import com.talbenex.delmarandattalla.alerts.Rem;
import com.talbenex.delmarandattalla.alerts.RemindersDataBase;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.parse.NotifMsgDialog;
import com.talbenex.delmarandattalla.views.AddReminderActivity;
import com.talbenex.delmarandattalla.views.ConnectionDwon;
import com.talbenex.delmarandattalla.views.EventDetialsActivity;
import com.talbenex.delmarandattalla.views.NotifiactionActivity;
import com.talbenex.delmarandattalla.views.OffersDetailsActivity;
import com.talbenex.delmarandattalla.views.ProductsDetailsActivity;
import com.talbenex.delmarandattalla.views.ServiceDetailsActivity;
import com.talbenex.delmarandattalla.views.SplashAct;
import com.talbenex.delmarandattalla.views.UserGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/** Medicine reminders (list, add, alarm screen, boot receiver, schedule), notifications and the helper screens. */
@Config(qualifiers = "h1200dp")
public class RemindersTest extends StoreTestBase {

	@Test
	public void remindersListDeletesTheRowsOwnReminder() {
		// Paracetamol has breakfast and dinner at 23:59, the other two only dinner, which the list
		// shows as "BreakFast & Dinner " and "Dinner ".
		int a = remind("Paracetamol 500 mg", 0, 3, 1, "23:59", "23:59");
		remind("Ibuprofen 200 mg", 0, 3, 1, "", "23:59");
		int c = remind("Vitamin C 1000 mg", 0, 3, 1, "", "23:59");
		new AlertsUtil().setAlarmsInDb(app(), false);
		MainActivity main = openTab(27);
		List<String> shown = texts(root(main));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Paracetamol 500 mg", "Ibuprofen 200 mg",
				"Vitamin C 1000 mg", "BreakFast & Dinner ", "Dinner ")));

		// The close button deletes its own row's reminder and alarms; idle lets the list refresh
		// before its texts are read.
		row(root(main), "Ibuprofen 200 mg").findViewById(R.id.it_alarm_close).performClick();
		idle(200);
		assertFalse(texts(root(main)).contains("Ibuprofen 200 mg"));
		// a row recycled for another position (as when the list scrolls) deletes that position's reminder
		ListView list = (ListView) main.findViewById(R.id.homeFrag_list_categories);
		// After the delete, position 1 holds Vitamin C. Handing Paracetamol's row back as
		// convertView must rebind the close button, so its click deletes Vitamin C and not
		// Paracetamol.
		View recycled = list.getAdapter().getView(1, row(root(main), "Paracetamol 500 mg"), list);
		recycled.findViewById(R.id.it_alarm_close).performClick();
		assertEquals(Arrays.asList("Paracetamol 500 mg"), titles());
		// Only Paracetamol's two alarms stay: breakfast 3a+999 and dinner 3a+1001.
		assertEquals(new HashSet<>(Arrays.asList(3 * a + 999, 3 * a + 1001)), alarmCodes());
	}

	@Test
	public void addReminderForAFoundMedicineSetsItsAlarms() throws Exception {
		MainActivity main = openTab(27);
		main.findViewById(R.id.view_voice_search).performClick();
		// The voice search starts RecognizerIntent; its first heard word, "syrup", becomes the
		// search text.
		Intent voice = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
		ArrayList<String> heard = new ArrayList<>(Arrays.asList("syrup"));
		shadowOf(main).receiveResult(voice, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		assertTrue(waitFor(() -> find(root(main), "Cough syrup") != null));
		tapRow(root(main), "Cough syrup");
		AddReminderActivity add = next();
		assertTrue(texts(root(add)).contains("Cough syrup"));

		add.findViewById(R.id.reminder_tv_ringtone).performClick();
		Intent files = shadowOf(add).getNextStartedActivityForResult().intent;
		// A file URI is taken as it is, and its last path segment is shown beside the ringtone
		// label.
		shadowOf(add).receiveResult(files, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Music/bell.mp3")));
		assertTrue(texts(root(add)).contains("Ringtone  (bell.mp3)"));
		// a music app's pick: a media id, kept as the app's own copy the alarm can still play
		Uri tone = Uri.parse("content://media/external/audio/media/42");
		// The media authority is served by Tones, and the media id's content is given as the bytes
		// "ID3" for the app to copy.
		Robolectric.setupContentProvider(Tones.class, "media");
		shadowOf(app().getContentResolver()).registerInputStream(tone, new ByteArrayInputStream("ID3".getBytes()));
		add.findViewById(R.id.reminder_tv_ringtone).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(tone));
		assertTrue(texts(root(add)).contains("Ringtone  (ringtone.mp3)"));
		// The copy's path is kept in wishPref under ringtone_path; reading that file must give the
		// streamed bytes.
		assertEquals("ID3", new String(Files.readAllBytes(Paths.get(app().getSharedPreferences("wishPref", 0).getString("ringtone_path", "")))));
		((Spinner) add.findViewById(R.id.reminder_spinner_dosage)).setSelection(2);
		((Spinner) add.findViewById(R.id.reminder_spinner_medicine_type)).setSelection(2);
		((RadioButton) add.findViewById(R.id.reminder_radmeal_before)).setChecked(true);
		// The repeat row opens its choices; choosing week stores repeat 7, as the saved row shows
		// below.
		add.findViewById(R.id.reminder_tv_repeat).performClick();
		((RadioButton) add.findViewById(R.id.reminder_radrepeat_week)).setChecked(true);
		((CheckBox) add.findViewById(R.id.reminder_chk_dinner)).setChecked(true);
		// Tapping the dinner time opens a TimePickerDialog; its positive button writes the chosen
		// 23:59 back into the form.
		add.findViewById(R.id.reminder_tv_dinner).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(23, 59);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) add.findViewById(R.id.reminder_et_note)).setText("after dinner");
		add.findViewById(R.id.reminder_btn_ok).performClick();

		assertEquals(app().getString(R.string.succ_alarm_set), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		Rem saved = (Rem) new RemindersDataBase(app()).getAlerts().get(0);
		// The saved row reads dinner 23:59, repeat 7, dosage 2, medicine type 2, meal before as 2,
		// and the note.
		assertEquals("23:59 7 2 2 2 after dinner", saved.getDinner() + " " + saved.getRepeat() + " " + saved.getDosage()
				+ " " + saved.getMedicinType() + " " + saved.getMealConsd() + " " + saved.getNote());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
		// This is the dinner alarm: 3 × id + 1001. 23:59 is ahead of the clock for all but the
		// day's last minute, so it is set for today.
		assertEquals(saved.getReminderId() * 3 + 1001, shadowOf(alarm.operation).getRequestCode());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals("23:59", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
	}

	// each meal of each reminder has its own alarm: reminder 1's dinner and reminder 2's lunch once shared one
	@Test
	public void remindersSavedOneAfterTheOtherKeepTheirOwnAlarms() {
		// Each call opens its own add screen, so both reminders are saved in turn, as a user would
		// save them.
		save(new Products(101, "Paracetamol 500 mg", "20 tablets", "15 EGP", "pro1.png", "1", 15), R.id.reminder_chk_breakfast,
				R.id.reminder_tv_breakfast, R.id.reminder_chk_dinner, R.id.reminder_tv_dinner);
		save(new Products(103, "Cough syrup", "Honey syrup", "30 EGP", "pro3.png", "1", 30), R.id.reminder_chk_lunch,
				R.id.reminder_tv_lunch);
		// With ids 1 and 2, reminder 1 gets breakfast 3×1+999 = 1002 and dinner 3×1+1001 = 1004,
		// and reminder 2 gets lunch 3×2+1000 = 1006; all three differ.
		assertEquals(new HashSet<>(Arrays.asList(1002, 1004, 1006)), alarmCodes());
		MainActivity main = openTab(27);
		// Deleting reminder 1 must cancel its own two codes and leave 1006 in place.
		row(root(main), "Paracetamol 500 mg").findViewById(R.id.it_alarm_close).performClick();
		assertEquals(Arrays.asList("Cough syrup"), titles());
		assertEquals(new HashSet<>(Arrays.asList(1006)), alarmCodes());
	}

	/** Saves a reminder of the product on its add screen, each checked meal (check box, time) at 23:59. */
	private static void save(Products product, int... mealViews) {
		// mealViews holds pairs of check box id and time view id, so it must have an even length;
		// an odd count runs past the end.
		AddReminderActivity add = launch(new Intent(app(), AddReminderActivity.class).putExtra("product", product));
		for (int i = 0; i < mealViews.length; i += 2) {
			((CheckBox) add.findViewById(mealViews[i])).setChecked(true);
			type(add, mealViews[i + 1], "23:59");
		}
		add.findViewById(R.id.reminder_btn_ok).performClick();
		assertTrue(add.isFinishing());
	}

	@Test
	public void addReminderRefusesWhatTheCodeChecks() {
		Products syrup = new Products(103, "Cough syrup", "Honey syrup", "30 EGP", "pro3.png", "1", 30);
		AddReminderActivity add = launch(new Intent(app(), AddReminderActivity.class).putExtra("product", syrup));
		// With no meal checked, saving is refused with the check_time message.
		add.findViewById(R.id.reminder_btn_ok).performClick();
		assertEquals(app().getString(R.string.check_time), ShadowToast.getTextOfLatestToast());
		((CheckBox) add.findViewById(R.id.reminder_chk_lunch)).setChecked(true);
		((TextView) add.findViewById(R.id.reminder_tv_end_date)).setText(LocalDate.now().minusDays(1).toString());
		// An end date before today is refused with invalid_date, even with a meal checked.
		add.findViewById(R.id.reminder_btn_ok).performClick();
		assertEquals(app().getString(R.string.invalid_date), ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.reminder_tv_ringtone).performClick();
		// A file whose name does not end in .mp3 is refused with a toast; nothing is saved and the
		// screen stays open.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/Music/bell.wav")));
		assertEquals("Choose mp3 files only", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(titles().isEmpty());
	}

	@Test
	public void alarmScreenStopsOrOrdersTheMedicineNow() throws Exception {
		startApp();
		remind("Cough syrup", 0, 3, 1, "", "23:59");
		new AlertsUtil().setAlarmsInDb(app(), false);
		// ShadowMediaPlayer can only prepare a data source that has media info, here a 1000 ms
		// clip at the default alarm URI.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Settings.System.DEFAULT_ALARM_ALERT_URI),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		((android.media.AudioManager) app().getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(android.media.AudioManager.STREAM_ALARM, 5, 0);
		// The single reminder has only a dinner time, so its dinner alarm is the only one
		// scheduled.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);

		// Firing sends the pending intent, which opens the alarm screen for that reminder.
		alarms().fireAlarm(alarm);
		AlarmReceiverActivity screen = next();
		// The screen shows the title, the note, and a line built from dosage 2, medicine type 2
		// and MEAL_BEFORE.
		assertTrue(texts(root(screen)).toString(), texts(root(screen)).containsAll(
				Arrays.asList("Cough syrup", "with water", "2 spoon(s) of syrup before meal")));
		assertEquals(ShadowMediaPlayer.State.STARTED, sound(screen));
		// touch sends only a press, so the stop button acts on the down event; END means the
		// player was released.
		touch(screen.findViewById(R.id.alreciever_stopAlarm));
		assertTrue(screen.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, sound(screen)); // the player is freed

		// back closes the screen: its sound ends with it
		ActivityController<AlarmReceiverActivity> closed = Robolectric.buildActivity(AlarmReceiverActivity.class,
				shadowOf(alarm.operation).getSavedIntent()).setup();
		// The saved intent of the alarm's pending intent rebuilds the same screen; back, then the
		// lifecycle down to destroy, must release its player too.
		closed.get().onBackPressed();
		closed.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, sound(closed.get()));

		AlarmReceiverActivity again = launch(shadowOf(alarm.operation).getSavedIntent());
		// Order now closes the alarm screen and opens the main screen with the cart holding one
		// unit of the reminder's product.
		touch(again.findViewById(R.id.alreciever_ordernow));
		assertTrue(again.isFinishing());
		MainActivity cart = next();
		assertTrue(texts(root(cart)).toString(), texts(root(cart)).containsAll(Arrays.asList("Cough syrup", "Quantity: 1")));
	}

	@Test
	public void bootSetsTheAlarmsAgain() {
		int id = remind("Cough syrup", 0, 3, 1, "", "23:59");
		new AlertsUtil().setAlarmsInDb(app(), false);
		// Taking the next alarm removes it from the shadow's list, as a restart clears alarms.
		alarms().getNextScheduledAlarm(); // the phone restarts: its alarms are gone
		// marked as set: a later pass leaves it alone, a boot sets it again
		new AlertsUtil().setAlarmsInDb(app(), false);
		// The row is already marked as set, so the second pass schedules nothing and the list
		// stays empty.
		assertTrue(alarmCodes().isEmpty());
		// The boot broadcast runs the app's receiver, which sets the dinner alarm again with the
		// same code.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle(200);
		assertEquals(new HashSet<>(Arrays.asList(3 * id + 1001)), alarmCodes());
	}

	@Test
	public void scheduleFollowsRepeatDatesAndMealTimes() {
		// Rows due today are those whose start lies a whole number of repeats back: 2 days at
		// repeat 1, 7 at repeat 7, 30 at repeat 30. Day 3 of a week, day 7 of a month, a row that
		// ended yesterday and one that starts tomorrow get no alarm.
		int daily = remind("daily", 2, 5, 1, "", "23:59");
		int week = remind("week", 7, 5, 7, "", "23:59");
		remind("week, day 3", 3, 5, 7, "", "23:59");
		int month = remind("month", 30, 5, 30, "", "23:59");
		remind("month, day 7", 7, 5, 30, "", "23:59");
		remind("ended", 5, -1, 1, "", "23:59");
		remind("not started", -1, 5, 1, "", "23:59");
		int early = remind("past meal time", 0, 5, 1, "0:00", "");
		new AlertsUtil().setAlarmsInDb(app(), false);
		Set<Integer> expected = new HashSet<>(Arrays.asList(3 * daily + 1001, 3 * week + 1001, 3 * month + 1001));
		if (LocalTime.now().getHour() == 0 && LocalTime.now().getMinute() == 0)
			expected.add(3 * early + 999);
		// The breakfast at 0:00 counts only when the test runs in the minute 00:00, because any
		// later time is already past.
		assertEquals(expected, alarmCodes());

		// weeks over a change to summer time (a day of 23 hours) are whole weeks all the same
		TimeZone saved = TimeZone.getDefault();
		// The first of the two zones whose latest change was a gap (clocks moved forward) is used;
		// if neither had one, this part checks nothing. The start date is the next multiple of 7
		// days at or before the change, e.g. 10 days since the change gives a start 14 days back.
		// finally puts back the default zone.
		try {
			for (String zone : new String[] { "Europe/Berlin", "Australia/Sydney" }) {
				ZoneOffsetTransition last = ZoneId.of(zone).getRules().previousTransition(Instant.now());
				if (last.isGap()) {
					TimeZone.setDefault(TimeZone.getTimeZone(zone));
					long days = ChronoUnit.DAYS.between(last.getDateTimeBefore().toLocalDate(), LocalDate.now());
					int summer = remind("weeks over summer time", 7 * (int) (days / 7 + 1), 5, 7, "", "23:59");
					new AlertsUtil().setAlarmsInDb(app(), false);
					assertTrue(alarmCodes().contains(3 * summer + 1001));
					break;
				}
			}
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void notificationListOpensWhatEachTypeNames() {
		// The badge waits for the server's count of 6; opening the list hides it and stores the
		// newest id, 6, under noti.
		MainActivity main = (MainActivity) startApp();
		TextView badge = (TextView) main.getActionBar().getCustomView().findViewById(R.id.custom_txt_notiNum);
		assertTrue(waitFor(() -> badge.isShown() && badge.getText().toString().equals("6")));
		main.getActionBar().getCustomView().findViewById(R.id.titleBarBtnNoti).performClick();
		assertFalse(badge.isShown());
		NotifiactionActivity list = next();
		assertTrue(waitFor(() -> find(root(list), "Winter pack") != null));
		assertEquals("6", app().getSharedPreferences("noti", 0).getString("id", ""));
		idle(500);
		assertFalse(list.txtNotiNum.isShown());
		assertEquals(R.drawable.db_offers_icon, icon(list, "Winter pack"));
		assertEquals(R.drawable.db_services_icon, icon(list, "Blood pressure check"));

		// Each row gives a title, the screen its tap must open, the extra's name and the id it
		// must carry as a long.
		Object[][] opens = { { "New: Cough syrup", ProductsDetailsActivity.class, "pro_det_id", 103L },
				{ "Blood pressure check", ServiceDetailsActivity.class, "id", 201L },
				{ "Winter pack", OffersDetailsActivity.class, "id", 301L },
				{ "Diabetes awareness day", EventDetialsActivity.class, "id", 401L } };
		for (Object[] o : opens) {
			tapRow(root(list), (String) o[0]);
			Intent opened = shadowOf(list).getNextStartedActivity();
			assertEquals(((Class<?>) o[1]).getName(), opened.getComponent().getClassName());
			assertEquals(o[3], opened.getLongExtra((String) o[2], 0));
		}
		// Rows that are plain messages open a NotifMsgDialog instead of a screen; a second message
		// gets its own new dialog.
		tapRow(root(list), "Holiday hours");
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message instanceof NotifMsgDialog && find(root(message), "All branches open until 2 am.") != null);
		tapRow(root(list), "Our new shelves");
		assertTrue(ShadowDialog.getLatestDialog() != message && ShadowDialog.getLatestDialog() instanceof NotifMsgDialog);
	}

	@Test
	public void noConnectionAndNoRecogniserOpenTheirScreens() {
		// With no active network, tapping the splash screen's connection view shows the
		// ConnectionDwon dialog, and its OK button closes it.
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		ConnectivityManager net = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
		splash.conTv.performClick();
		Dialog down = ShadowDialog.getLatestDialog();
		assertTrue(down instanceof ConnectionDwon && down.isShowing());
		assertTrue(find(root(down), "Internet Connection is down plase connect to internet and try agin ...") != null);
		down.findViewById(R.id.close_btn_ok).performClick();
		assertFalse(down.isShowing());

		MainActivity main = openTab(27);
		// With checkActivities on, Robolectric throws when no activity handles an intent, so the
		// speech intent fails and the app opens its user guide of three pages.
		shadowOf(app()).checkActivities(true);
		main.findViewById(R.id.view_voice_search).performClick();
		UserGuideActivity guide = next();
		assertTrue(texts(root(guide)).contains(app().getString(R.string.enable_voice_search)));
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.a_pager)).getAdapter().getCount());
	}

	/** Stores a reminder of product 103 as AddReminderActivity does: 2 spoons of syrup before the meal. */
	private static int remind(String title, int startedDaysAgo, int endsInDays, int repeat, String breakfast, String dinner) {
		// Start and end are ISO dates relative to today; repeat is the gap in days between due
		// days, and an empty meal time means no alarm for that meal.
		Rem r = new Rem();
		r.setProId(103);
		r.setProTitle(title);
		r.setNote("with water");
		r.setStartDate(LocalDate.now().minusDays(startedDaysAgo).toString());
		r.setEndDate(LocalDate.now().plusDays(endsInDays).toString());
		r.setRepeat(repeat);
		r.setBreakfast(breakfast);
		r.setDinner(dinner);
		r.setDosage(2);
		r.setMedicinType(2);
		r.setMealConsd(AddReminderActivity.MEAL_BEFORE);
		// The returned row id is the base of the alarm codes: 3 × id + 999, + 1000 or + 1001.
		return (int) new RemindersDataBase(app()).addNewAlert(r);
	}

	/**
	 * Titles come in the order getAlerts returns the stored rows.
	 */
	private static List<String> titles() {
		List<String> out = new ArrayList<>();
		for (Object r : new RemindersDataBase(app()).getAlerts())
			out.add(((Rem) r).getProTitle());
		return out;
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Codes are collected in a set, so the tests compare which alarms exist, not their order or
	 * count of repeats.
	 */
	private static Set<Integer> alarmCodes() {
		Set<Integer> codes = new HashSet<>();
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms())
			codes.add(shadowOf(a.operation).getRequestCode());
		return codes;
	}

	private static int icon(Activity screen, String title) {
		ImageView type = (ImageView) row(root(screen), title).findViewById(R.id.notiRow_iv_type);
		// The resource id the row's drawable was created from tells which type icon was set.
		return shadowOf(type.getDrawable()).getCreatedFromResId();
	}

	private static ShadowMediaPlayer.State sound(AlarmReceiverActivity screen) throws Exception {
		// The player is a private field, read by reflection so its shadow state can be checked
		// after stop or destroy.
		java.lang.reflect.Field player = AlarmReceiverActivity.class.getDeclaredField("mMediaPlayer");
		player.setAccessible(true);
		return shadowOf((android.media.MediaPlayer) player.get(screen)).getState();
	}

	private static void touch(View button) {
		// Only ACTION_DOWN is sent, and idle lets the posted work run before the screen is
		// checked.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle(200);
	}

	/** A music app's files: every tone is an mp3. */
	public static class Tones extends OrderTest.Gallery {
		@Override
		public String getType(Uri uri) {
			// Every URI under this provider reports audio/mpeg, so a content URI with a bare media
			// id is taken as an mp3.
			return "audio/mpeg";
		}
	}
}
