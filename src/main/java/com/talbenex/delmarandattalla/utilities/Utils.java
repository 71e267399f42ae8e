package com.talbenex.delmarandattalla.utilities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talbenex.delmarandattalla.views.ConnectionDwon;
import com.talbenex.delmarandattalla.views.UserGuideActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers: the device registration post, connectivity, keyboard, share intents, voice
 * search, date and time pickers.
 */
public class Utils {

	private static final String SERVICES_URL = "http://services.shopfront.example/store/services";
	private static final Pattern YOUTUBE_ID = Pattern.compile("(?:v=|youtu\\.be/|embed/)([\\w-]+)");

	/** Posts the pairs as a form to the backend; the answer's text, or null when it fails. */
	public static String uploadData(Context context, List<NameValuePair> nameValuePairs) {
		try {
			HttpPost post = new HttpPost(SERVICES_URL);
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isConnecting(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void askForInternet(Activity activity) {
		new ConnectionDwon(activity).show();
	}

	public static void hideSoftKey(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Shares a text; works from an application context too. */
	public static void share(Context context, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void shareFacebook(Activity activity, String link) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, link);
		activity.startActivity(intent);
	}

	public static void mailto(Activity activity, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(intent);
	}

	public static void sendSms(Activity activity, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		activity.startActivity(intent);
	}

	/** The video id of a YouTube link (watch?v=, youtu.be/, embed/); "" for null or other text. */
	public static String extractYoutubeId(String url) {
		if (url == null)
			return "";
		Matcher m = YOUTUBE_ID.matcher(url);
		return m.find() ? m.group(1) : "";
	}

	/**
	 * Asks the speech recogniser for text; the result comes back to the activity's
	 * onActivityResult. Without a recogniser the voice-search guide opens.
	 */
	public static void promptSpeechInput(Activity activity, int requestCode) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Intent guide = new Intent(activity, UserGuideActivity.class);
			guide.putExtra("tip_type", StaticData.PREF_TIP_VOICE_SEARCH);
			activity.startActivity(guide);
		}
	}

	/** Puts the best recognised text into the search box. */
	public static void receivingSpeech(EditText etSearch, Intent data) {
		ArrayList<String> result = data
				.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		if (etSearch != null && result != null && !result.isEmpty())
			etSearch.setText(result.get(0));
	}

	/** The voice button shows only when the store's VOICE setting is on. */
	public static void settingVoiceSearch(Activity activity, ImageButton voiceSearch) {
		if (voiceSearch == null)
			return;
		boolean voice = activity.getSharedPreferences("settings_pref", Context.MODE_PRIVATE)
				.getBoolean("VOICE", false);
		voiceSearch.setVisibility(voice ? View.VISIBLE : View.GONE);
	}

	/** A date picker that writes the chosen day as yyyy-MM-dd. */
	public static void showDateDialog(Activity activity, final TextView textView) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				textView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** A time picker starting at hour:minute that writes the chosen time as H:mm. */
	public static void showTimeDialog(Activity activity, final TextView textView, int hour, int minute) {
		new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int min) {
				textView.setText(String.format(Locale.US, "%d:%02d", hourOfDay, min));
			}
		}, hour, minute, true).show();
	}

	/** The text of a file in the external storage root; "" when it is missing. */
	public static String readLog(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null)
				text.append(line).append('\n');
			reader.close();
		} catch (IOException e) {
			return "";
		}
		return text.toString();
	}
}
