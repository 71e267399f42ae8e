/*
 * Shows a full-screen alarm screen for a medicine reminder. It reads the Rem passed under
 * "reminder_data", fills in the name, image, note and dosage line, wakes the device past the lock
 * screen and plays the alarm sound. Setup runs as initialize, then wakeScreenLock, then playSound,
 * so the views and the reminder are ready before the sound starts. The MediaPlayer is released by
 * the stop button, by the order button and in onDestroy. The order button hands the same reminder
 * to MainActivity with a "reminder" action and sets App.hasExtras.
 */
package com.talbenex.delmarandattalla.alerts;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;

import java.io.IOException;

public class AlarmReceiverActivity extends Activity {
	private Rem rem;
	private MediaPlayer mMediaPlayer;
	/**
	 * Guards the order button so MainActivity is started once, even though a single tap delivers
	 * several touch events.
	 */
	private boolean ontime;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(View.inflate(this, R.layout.alarm, null));
		initialize();
		wakeScreenLock();
		playSound(this, getAlarmUri());
	}

	// Back finishes the screen: the sound ends with it and the player is freed.
	@Override
	protected void onDestroy() {
		mMediaPlayer.release();
		super.onDestroy();
	}

	private void initialize() {
		Log.e("ON ALARM RECEIVE", "=====================================");
		// The caller must put a Rem under this key, because every field shown below is read from
		// it.
		rem = (Rem) getIntent().getSerializableExtra("reminder_data");
		ImageView ivImage = (ImageView) findViewById(R.id.alarm_tv_medicinImage);
		TextView tvName = (TextView) findViewById(R.id.alarm_tv_medicineName);
		TextView tvDosage = (TextView) findViewById(R.id.alarm_tv_dosage);
		TextView tvMealName = (TextView) findViewById(R.id.alarm_tv_mealname);
		TextView tvMealTime = (TextView) findViewById(R.id.alarm_tv_mealtime);
		TextView tvNote = (TextView) findViewById(R.id.alarm_tv_note);
		new AQuery(this).id(ivImage).image(rem.getProImage());
		tvName.setText(rem.getProTitle());
		tvNote.setText(rem.getNote());
		
		
		// Stays empty for any meal code other than 0, 1 or 2, and the dosage line then shows only
		// the dosage and the type.
		String cons = "";
		switch (rem.getMealConsd()) {
		case 0:
			cons = getString(R.string.cons_after_meal);
			break;
		case 1:
			cons = getString(R.string.cons_inmidmeal);
			break;
		case 2:
			cons = getString(R.string.cons_befor_meal);
			break;
		}
		
		String[] dosages = getResources().getStringArray(R.array.dosages);
		String[] mtype = getResources().getStringArray(R.array.medicine_types);
		
		// The dosage and the medicine type are indexes into the string arrays. Example: dosage 1,
		// type 0 and meal code 2 give dosages[1], medicine_types[0] and the before-meal text,
		// separated by spaces.
		tvDosage.setText(dosages[rem.getDosage()]+ " " + mtype[rem.getMedicinType()] +" "+ cons);
		
		
		Button stopAlarm  = (Button) findViewById(R.id.alreciever_stopAlarm);
		// Runs on every touch event, not only on a click. It returns false, so the button still
		// receives the event.
		stopAlarm.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mMediaPlayer.release();
				finish();
				return false;
			}
		});
		
		ontime = true;
		Button orderNow = (Button) findViewById(R.id.alreciever_ordernow);
		orderNow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(ontime){
					ontime = false;
					mMediaPlayer.release();
					Intent i = new Intent(getBaseContext(),MainActivity.class);
					i.putExtra("action_fragment_goto", "reminder");
					i.putExtra("reminder_data", rem);
					App.hasExtras = true;
					startActivity(i);
					finish();
				} 
				return false;
			}
		});
		
	}

	/**
	 * The sound is prepared and started only when the alarm stream volume is above zero; otherwise
	 * the player keeps its data source but stays silent. Only IOException is caught here.
	 */
	private void playSound(Context context, String alert) {
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(context, Uri.parse(alert));
			final AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}
		} catch (IOException e) {
			System.out.println("OOPS");
		}
	}

	/**
	 * Acquires a full wake lock that turns the screen on and disables the keyguard. It then posts
	 * window flags that keep the screen on and show this activity over the lock screen, and
	 * releases the wake lock if it is still held. Any failure is printed, and the alarm still
	 * plays.
	 */
	private void wakeScreenLock() {
		try {

			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl_cpu = pm
					.newWakeLock(
							PowerManager.FULL_WAKE_LOCK
									| PowerManager.ACQUIRE_CAUSES_WAKEUP,
							"Loneworker - FULL WAKE LOCK");
			wl_cpu.acquire();
			// get the KeyguardManager
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

			KeyguardManager.KeyguardLock keyLock = keyguardManager
					.newKeyguardLock("TAG");

			// disable lock
			keyLock.disableKeyguard();
			runOnUiThread(new Runnable() {
				public void run() {
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
							WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
							WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

				}
			});

			if (wl_cpu.isHeld()) {
				wl_cpu.release();
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * Returns the ringtone path stored in "wishPref". When none is stored, it returns the default
	 * alarm URI, falling back to the notification default and then to the ringtone default.
	 */
	private String getAlarmUri() {
		SharedPreferences pref = getSharedPreferences("wishPref", Context.MODE_PRIVATE);
		String ringtonPath = pref.getString("ringtone_path", "");

		if (ringtonPath.equals("")) {
			Uri alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);

			if (alert == null) {
				// alert is null, using notification sound
				alert = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

				if (alert == null) {
					// alert backup is null, using 2nd backup ringtone
					alert = RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
				}
			}
			ringtonPath = alert.toString();
		} else {
			Log.e("MY RINGTON", "ringtonPath:" + ringtonPath);
		}

		return ringtonPath;
	}

}
