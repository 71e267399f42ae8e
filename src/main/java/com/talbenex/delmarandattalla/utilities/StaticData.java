package com.talbenex.delmarandattalla.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.ContectUs;
import com.talbenex.delmarandattalla.models.Notifications;
import com.talbenex.delmarandattalla.models.Phone;
import com.talbenex.delmarandattalla.models.TabModel;
import com.talbenex.delmarandattalla.views.AdsPopUp;
import com.talbenex.delmarandattalla.views.NotifiactionActivity;
import com.talbenex.delmarandattalla.views.PhonePopup;
import com.talbenex.delmarandattalla.views.WishListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's constants: request parameter names, action values, URL prefixes and intent keys; and
 * the shared helpers for the backend's small requests, the bar counters and the common dialogs.
 */
public class StaticData {

	public static final String ACTION = "action";
	public static final String STORE_ID = "stid";
	/** The store id sent as STORE_ID. */
	public static final String StOR_NUMBER = "25";
	public static final String KEY_VALUE = "appkey25";

	/** Relative image names are appended to this as they are. */
	public static final String IMAGE_URL = "http://services.shopfront.example/images/";
	/** A video thumbnail is VIDEO_IMAGE_URL + YouTube id + VIDEO_IMAGE_URL_END. */
	public static final String VIDEO_IMAGE_URL = "http://img.youtube.com/vi/";
	public static final String VIDEO_IMAGE_URL_END = "/0.jpg";

	/** The device registration action, also the name of the preferences that remember it. */
	public static final String REGISTER_ACTION = "regdevice";
	public static final String REG_DEVICE_KEY = "devkey";
	public static final String REG_DEVICE_TYPE = "devtype";
	public static final String REG_DEVICE_OS = "devos";
	public static final String REG_DEVICE_NAME = "devname";
	public static final String REG_DEVICE_LANG = "devlang";

	public static final String WHATS_NEW_ACTION = "whatsnew";
	public static final String ACTION_STORE_FOR_SHARE = "storeshare";

	/** JSON keys: the kind of a what's-new item, and the store's id, name and store link. */
	public static final String TYPE = "type";
	public static final String STOREID = "id";
	public static final String STORE_NAME_P = "name";
	public static final String STORE_PLAY = "play";

	/** Intent extra keys. */
	public static final String FLAG = "flag";
	public static final String IMAGEZOOM = "imagezoom";
	public static final String PRO_TYPE = "pro_type";
	public static final String PREF_TIP_VOICE_SEARCH = "tip_voice_search";

	public static final String DATABASE_NAME = "reminders.db";

	/** Push notification application id and client key. */
	public static final String NOTIF_APP_ID = "store25-app";
	public static final String NOTIF_CLIENT_ID = "store25-client";

	/** Share links; the item's id is appended. */
	public static final String SHARE_LINK_PRO = "http://shop.example/share/product/";
	public static final String SHARE_LINK_OFFERS = "http://shop.example/share/offer/";
	public static final String SHARE_LINK_SERVICE = "http://shop.example/share/service/";
	public static final String SHARE_LINK_NEWS = "http://shop.example/share/news/";
	public static final String SHARE_LINK_TIMELINE = "http://shop.example/share/post/";
	public static final String SHARE_LINK_PRVPOST = "http://shop.example/share/privatepost/";
	public static final String SHARE_LINK_PHOTOALBUM = "http://shop.example/share/photo/";

	/** The tab MainActivity shows now; null until the first switch. */
	public static TabModel currentTab;

	/** The backend address of the requests made here. */
	private static final String SERVICES_URL = "http://services.shopfront.example/store/services?";

	/** This device's id (ANDROID_ID), sent as the client key. */
	public static String getDeviceKey(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The "message" of a write answer; "" when the text is null or no JSON object. */
	public static String parseMessage(String json) {
		if (json == null)
			return "";
		try {
			return new JSONObject(json).optString("message");
		} catch (JSONException e) {
			return "";
		}
	}

	/** The stored file name of an order-image upload answer; "" when there is none. */
	public static String parseImage(String json) {
		try {
			return new JSONObject(json).optString("image");
		} catch (JSONException e) {
			return "";
		}
	}

	/** Whether a sendorder answer reports success. */
	public static boolean parseOrder(String json) {
		try {
			return new JSONObject(json).optBoolean("status");
		} catch (JSONException e) {
			return false;
		}
	}

	/** Stores the wish count of a wishlist add/remove answer and shows it on the badge. */
	public static void parseWishMessage(String json, TextView wishCount, Context context) {
		try {
			saveWishCount(context, new JSONObject(json).optInt("count"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getWishCount(context, wishCount);
	}

	/** Stores the wish count of a wishlist answer and shows it on the screen's bar. */
	public static void parseWishMessage(String json, MyActivity activity) {
		parseWishMessage(json, activity.txtWish, activity);
	}

	private static void saveWishCount(Context context, int count) {
		context.getSharedPreferences("wish", Context.MODE_PRIVATE).edit().putInt("count", count).apply();
	}

	/**
	 * Fetches this device's wish count and stores it for getWishCount; the main screen's badge, which has read the
	 * stored count already, shows it too.
	 */
	public static void workWishCount(final Context context) {
		String url = SERVICES_URL + ACTION + "=wishcount&" + STORE_ID + "=" + StOR_NUMBER
				+ "&clientkey=" + getDeviceKey(context);
		new AQuery(context).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json == null)
					return;
				saveWishCount(context, json.optInt("count"));
				if (context instanceof MainActivity)
					getWishCount(context, (TextView) ((MainActivity) context).getActionBar().getCustomView()
							.findViewById(R.id.custom_txt_wishNum));
			}
		});
	}

	/** Shows the stored wish count on the badge; a count of 0 hides it. */
	public static void getWishCount(Context context, TextView wishCount) {
		if (wishCount == null)
			return;
		int count = context.getSharedPreferences("wish", Context.MODE_PRIVATE).getInt("count", 0);
		showCount(wishCount, count);
	}

	/** A badge a screen has removed (GONE) stays removed. */
	private static void showCount(TextView badge, int count) {
		if (count == 0) {
			if (badge.getVisibility() != View.GONE)
				badge.setVisibility(View.INVISIBLE);
		} else {
			badge.setText(String.valueOf(count));
			if (badge.getVisibility() != View.GONE)
				badge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches the notifications and counts those newer than the last one seen ("noti" "id"); more
	 * of them than at the last count show the badge again.
	 */
	public static void checkNoti(final Activity activity, final TextView notiNum) {
		String url = SERVICES_URL + ACTION + "=noti&key=" + KEY_VALUE + "&" + STORE_ID + "="
				+ StOR_NUMBER;
		new AQuery(activity).ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray json, AjaxStatus status) {
				if (json == null)
					return;
				SharedPreferences pref = activity.getSharedPreferences("noti", Context.MODE_PRIVATE);
				long lastId;
				try {
					lastId = Long.parseLong(pref.getString("id", "0"));
				} catch (NumberFormatException e) {
					lastId = 0;
				}
				ArrayList<Notifications> list = new CommonFaced().getAllNotifications(json.toString());
				int unread = 0;
				for (Notifications n : list) {
					if (n.getId() > lastId)
						unread++;
				}
				SharedPreferences.Editor editor = pref.edit().putInt("num", unread);
				if (unread > pref.getInt("num", 0))
					editor.putString("notiFlag", "Show");
				editor.apply();
				notiNum(activity, notiNum);
			}
		});
	}

	/** Shows the unread count unless it is 0 or the user has opened the notifications. */
	public static void notiNum(Context context, TextView notiNum) {
		if (notiNum == null)
			return;
		SharedPreferences pref = context.getSharedPreferences("noti", Context.MODE_PRIVATE);
		int num = pref.getInt("num", 0);
		if (num == 0 || "Hide".equals(pref.getString("notiFlag", ""))) {
			notiNum.setVisibility(View.INVISIBLE);
		} else {
			notiNum.setText(String.valueOf(num));
			notiNum.setVisibility(View.VISIBLE);
		}
	}

	public static void openNotification(Activity activity) {
		activity.startActivity(new Intent(activity, NotifiactionActivity.class));
	}

	/** May be given the application context. */
	public static void openWishList(Context context) {
		Intent intent = new Intent(context, WishListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The call dialog; flag 2 product, 4 service, 6 offer picks the event PhonePopup logs. */
	public static void openPhoneDialog(Context context, int flag, long id) {
		new PhonePopup(context, flag, id).show();
	}

	public static void viewMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** Reports a view of a menu page (its tab id). */
	public static void viewPage(Context context, String page) {
		report(context, ACTION + "=viewpage&" + STORE_ID + "=" + StOR_NUMBER + "&page=" + page);
	}

	/** Reports an item event, e.g. viewItem(ctx, "viewpro", "proid", "12"). */
	public static void viewItem(Context context, String event, String idName, String id) {
		report(context, ACTION + "=" + event + "&" + STORE_ID + "=" + StOR_NUMBER + "&" + idName + "=" + id);
	}

	/** The answer of a report is not used. */
	private static void report(Context context, String query) {
		new AQuery(context).ajax(SERVICES_URL + query + "&clientkey=" + getDeviceKey(context),
				JSONObject.class, new AjaxCallback<JSONObject>());
	}

	/** Shows the store's current pop-up ad, if it has one. */
	public static void workPopupAds(final Activity activity) {
		String url = SERVICES_URL + ACTION + "=popup&" + STORE_ID + "=" + StOR_NUMBER;
		new AQuery(activity).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null && json.has("id"))
					new AdsPopUp(activity, json.optLong("id"), json.optString("title"),
							json.optString("image")).show();
			}
		});
	}

	/** Stores the store's phone numbers for PhonePopup. */
	public static void loadPhone(final Context context) {
		String url = SERVICES_URL + ACTION + "=phones&" + STORE_ID + "=" + StOR_NUMBER;
		new AQuery(context).ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray json, AjaxStatus status) {
				if (json == null)
					return;
				Phone phone = new CommonFaced().findphone(json.toString());
				context.getSharedPreferences("phones", Context.MODE_PRIVATE).edit()
						.putString("phone1", phone.getPhone1())
						.putString("phone2", phone.getPhone2())
						.putString("mobile", phone.getMobile()).apply();
			}
		});
	}

	/** Stores the store's contact data and social links for the contact screen and the menu. */
	public static void loadContact(final Context context) {
		String url = SERVICES_URL + ACTION + "=contactinfo&" + STORE_ID + "=" + StOR_NUMBER;
		new AQuery(context).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json == null)
					return;
				ContectUs c = new CommonFaced().findContectUs(json.toString());
				context.getSharedPreferences("contact", Context.MODE_PRIVATE).edit()
						.putString("phone", c.getPhone())
						.putString("mobile", c.getMobile())
						.putString("website", c.getWebSite())
						.putString("fax", c.getFax())
						.putString("email", c.getEmail())
						.putString("hotline", c.getHotline())
						.putString("address", c.getAddress())
						.putString("facebook", c.getFacebook())
						.putString("twitter", c.getTwitter())
						.putString("googleplus", c.getGooglePlus())
						.putString("instagram", c.getInstagram())
						.putString("pinterset", c.getPinterset())
						.putString("youtube", json.optString("youtube")).apply();
			}
		});
	}

	public static void likeFaceBook(Activity activity) {
		likeSocial(activity, "facebook");
	}

	public static void likeTwitter(Activity activity) {
		likeSocial(activity, "twitter");
	}

	/** Opens the store's link stored under key in the "contact" preferences; nothing when it has none. */
	public static void likeSocial(Activity activity, String key) {
		String link = activity.getSharedPreferences("contact", Context.MODE_PRIVATE).getString(key, "");
		if (link != null && !link.equals(""))
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	/** Composes a mail to the store's e-mail address. */
	public static void sendEmail(Activity activity) {
		String email = activity.getSharedPreferences("contact", Context.MODE_PRIVATE).getString("email", "");
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
	}

	/** A tap on the button opens the link. */
	public static void openSocialMedia(Button button, final String link, final Activity activity) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
		});
	}
}
