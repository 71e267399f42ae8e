/*
 * Loads the store's share data as a JSON object, then wires five buttons that share the store's
 * Play link by Facebook, Twitter, Google+, email or SMS. onActivityCreated calls initilize, which
 * finds the views and then calls work(). AQuery calls renderStore by name, and renderStore keeps
 * the parsed Store before it sets the click listeners. Because of that order, onClick can only run
 * after store has been set.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Store;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;
import com.google.android.gms.plus.PlusShare;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareAppFragment extends MyFragment implements OnClickListener {
	Button btnShareOnFace, btnShareOnTwitter, btnShareOnGmail,
			btnShareOnGoogle, btnSendSms;
	EditText etPhoneNumber, etEmail;
	Store store;
	private boolean sms_recieved;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.frgmnt_share_app, container,
				false);
		return this.view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.showTabTitle(this.getClass().getName());
		// The page view is reported only when no saved state is present, so a restore does not
		// report it again.
		if (savedInstanceState == null)
			StaticData
					.viewPage(this.getActivity(), String.valueOf(12));
		this.initilize();

	}

	private void initilize() {
		this.btnShareOnFace = (Button) view.findViewById(R.id.shareBtn_face);
		this.btnShareOnTwitter = (Button) view
				.findViewById(R.id.shareBtn_twitter);
		this.btnShareOnGmail = (Button) view.findViewById(R.id.shareBtn_email);
		this.btnShareOnGoogle = (Button) view
				.findViewById(R.id.shareBtn_google);
		this.btnSendSms = (Button) view.findViewById(R.id.shareBtn_sms);
		this.etPhoneNumber = ((EditText) this.view
				.findViewById(R.id.shareEt_phoneNumber));
		this.etEmail = ((EditText) this.view.findViewById(R.id.shareEt_Email));
		work();
	}

	public void work() {
		// The query carries the share action, the key value and the store number, all taken from
		// StaticData.
		final String url = "http://www.appe.me/appe/services?action="
				+ StaticData.ACTION_STORE_FOR_SHARE + "&key="
				+ StaticData.KEY_VALUE + "&stid=" + StaticData.StOR_NUMBER;
		// AQuery calls the public renderStore(String, JSONObject, AjaxStatus) by reflection, so
		// its name must match this string.
		this.aq.progress(MainActivity.progress).ajax(url, JSONObject.class,
				ShareAppFragment.this, "renderStore");
	}

	public void renderStore(String url, JSONObject json, AjaxStatus status) {
		if (json != null) {
			CommonFaced cf = new CommonFaced();
			this.store = cf.findStoreForShare(json.toString());
			// Listeners are attached only after the store is parsed, so the buttons do nothing
			// until a non-null response has arrived.
			btnShareOnFace.setOnClickListener(this);
			btnShareOnTwitter.setOnClickListener(this);
			btnShareOnGoogle.setOnClickListener(this);
			btnShareOnGmail.setOnClickListener(this);
			btnSendSms.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Every case shares the same store.getPlay() link. Email passes the findusongps text and
		// the link as separate arguments, while SMS joins them into a single message.
		switch (v.getId()) {
		case R.id.shareBtn_face:
			Utils.shareFacebook(getActivity(), store.getPlay());

			break;
		case R.id.shareBtn_twitter:
			shareTwitter(store.getPlay());
			break;
		case R.id.shareBtn_google:
			shareOnGooglePlus(store.getPlay());
			break;
		case R.id.shareBtn_email:
			Utils.mailto(getActivity(), getString(R.string.findusongps),
					store.getPlay());

			break;
		case R.id.shareBtn_sms:
			Utils.sendSms(getActivity(), "", getString(R.string.findusongps)
					+ store.getPlay());
			break;
		default:
			break;
		}
	}

	/**
	 * One ACTION_SEND intent is built for each activity whose package or class name contains
	 * "twitter", and setPackage pins it to that app. The first intent becomes the chooser's main
	 * target and the rest go into EXTRA_INITIAL_INTENTS. If nothing matches, remove(0) on the
	 * empty list throws, the catch block logs it and nothing is launched.
	 */
	private void shareTwitter(String url) {

		try {

			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("image/*");
			List<ResolveInfo> resInfo = getActivity().getPackageManager()
					.queryIntentActivities(share, 0);
			// When no installed activity handles this send type, the method ends without showing
			// anything.
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(
							android.content.Intent.ACTION_SEND);
					targetedShare.setType("image/*");

					if (info.activityInfo.packageName.contains("twitter")
							|| info.activityInfo.name.contains("twitter")) {
						targetedShare.putExtra(Intent.EXTRA_SUBJECT, "");
						targetedShare.putExtra(Intent.EXTRA_TEXT,
								this.getString(R.string.findusongps) + url);

						targetedShare
								.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);

					}
				}
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), "Share On  Twitter");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents
								.toArray(new Parcelable[targetedShareIntents
										.size()]));
				startActivity(chooserIntent);

			}
		} catch (Exception e) {
			Log.v("VM", "Exception while sending image onTwitter "
					+ e.getMessage());
		}
	}

	private void shareOnGooglePlus(String url) {

		// The PlusShare builder makes the share intent from fixed text and the Play link parsed as
		// a Uri.
		Intent shareIntent = new PlusShare.Builder(getActivity())
				.setType("text/plain").setText("Share App On Google+")
				.setContentUrl(Uri.parse(url)).getIntent();

		startActivityForResult(shareIntent, 0);
	}
}
