/*
 * Base activity that replaces the action bar with a custom view holding a title, a back button,
 * and notification and wish-list buttons with counters. Subclasses call onCreate first, which
 * creates the shared AQuery instance and fills the public view fields they later use. Their
 * progress bar must be assigned by the subclass itself. Counters are loaded at creation, and the
 * wish count is reloaded on every resume. When the last activity of the task is destroyed, the
 * AQuery file cache is trimmed.
 */
package com.talbenex.delmarandattalla.utilities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.views.DotsProgressBar;

public class MyActivity extends Activity {
	public TextView txtNotiNum, txtWish, txtTitle;
	public ImageButton icLauncherBtn;
	public DotsProgressBar bar;
	public Button btnWish, btnNoti;
	public AQuery aq;
	/**
	 * Lets the anonymous listeners below reach the activity, since inside them this means the
	 * listener.
	 */
	public MyActivity act;
	private boolean doubleBackToExitPressedOnce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Built before super.onCreate so that aq is ready for anything subclasses do after calling
		// this method.
		aq = new AQuery(this);
		super.onCreate(savedInstanceState);
		// ADDING CUSTOM VIEW TO ACTION BAR
		View barview = getLayoutInflater().inflate(R.layout.layout_activity_actionbar,
				null);
		txtNotiNum = (TextView) barview.findViewById(R.id.actionbar_txt_noti);
		txtWish = (TextView) barview
				.findViewById(R.id.actionbar_txt_wishCount);
		txtTitle = (TextView) barview.findViewById(R.id.actionbar_txt_title);
		icLauncherBtn = (ImageButton) barview
				.findViewById(R.id.actionbar_btn_back);
		btnWish = (Button) barview.findViewById(R.id.actionbar_btn_wish);
		btnNoti = (Button) barview.findViewById(R.id.actionbar_Btn_noti);

		act = this;

		icLauncherBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		btnNoti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StaticData.openNotification(act);
			}
		});

		btnWish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opened with the application context, not this activity.
				StaticData.openWishList(getApplicationContext());
			}
		});

		StaticData.checkNoti(this, txtNotiNum);
		StaticData.notiNum(this,txtNotiNum);
		StaticData.workWishCount(this);
		StaticData.getWishCount(this,txtWish);

		ActionBar actionBar = getActionBar();
		// setDisplayOptions replaces every display flag with only the custom-view flag, and the
		// three calls below restate that choice.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);// selecting
																	// the
																	// custom
																	// option
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(barview);

	}

	/**
	 * An overload taking String, so calls with a String (including super.setTitle from subclasses)
	 * land here and write to the custom bar title, not the window title.
	 */
	public void setTitle(String title) {
		txtTitle.setText(title);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every return to the screen, so wish-list changes made elsewhere show up.
		StaticData.getWishCount(this,txtWish);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs only when this activity is the root of its task. AQuery clears its cache once it
		// passes triggerSize (2,000,000 bytes) and trims it down to targetSize (1,000,000 bytes).
		if(isTaskRoot()) {
            long targetSize = 1000000;
            long triggerSize = targetSize * 2;
            AQUtility.cleanCacheAsync(this, triggerSize, targetSize);
        }
	}
	
	public void msg(String s){
		Toast.makeText(this, s,Toast.LENGTH_SHORT).show();
	}

}
