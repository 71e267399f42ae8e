/*
 * Base activity that adds a sliding side menu and a custom action bar. onCreate first inflates the
 * action bar, which also sets the behind layout holding menu_frame. It then puts a new SlidList
 * fragment there on a fresh start, or looks up the existing one after recreation, and styles the
 * menu with a shadow, an offset, a fade and a scaling transformer. The home button toggles the
 * menu and hides the keyboard for the shared search field. The action-bar buttons open
 * notifications and the wish list through StaticData.
 */
package com.talbenex.delmarandattalla.views;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity {
	/**
	 * Assigned from the inflated action-bar layout in setMyActionBar.
	 */
	Button btnNoti, btnWish;
	TextView notiNum, txtWish;
	SharedPreferences pref;

	/**
	 * The fragment shown in the menu frame, either newly created or restored by the fragment
	 * manager.
	 */
	protected Fragment mFrag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyActionBar();
		// set the menu (behind) view
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new SlidList();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}
		SlidingMenu sm = getSlidingMenu();

		// customize the SlidingMenu
		sm.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 0.35 sets how strongly the behind view fades while the menu slides.
		sm.setFadeDegree(0.35f);
		sm.setBehindCanvasTransformer(canvasTransformer());

		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Must run before the fragment transaction in onCreate, because setBehindContentView here
	 * supplies the menu_frame container that the transaction targets.
	 */
	private void setMyActionBar() {
		ActionBar actionBar = getActionBar();
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.layout_frgmnt_actionbar, null);
		btnNoti = (Button) v.findViewById(R.id.titleBarBtnNoti);
		btnWish = (Button) v.findViewById(R.id.titleBarBtnWish);
		notiNum = (TextView) v.findViewById(R.id.custom_txt_notiNum);
		txtWish = (TextView) v.findViewById(R.id.custom_txt_wishNum);
		pref = getSharedPreferences("noti", MODE_PRIVATE);
		// StaticData.checkNoti updates the notiNum badge when the bar is built.
		StaticData.checkNoti(BaseActivity.this, notiNum);
		
		btnNoti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StaticData.openNotification(BaseActivity.this);
				// Stores "Hide" under notiFlag in the private "noti" preferences and hides the
				// badge at once.
				pref.edit().putString("notiFlag", "Hide").commit();
				notiNum.setVisibility(View.INVISIBLE);
			}

		});

		btnWish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StaticData.openWishList(BaseActivity.this);
			}
		});
		actionBar.setCustomView(v);

		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayUseLogoEnabled(false);
		setBehindContentView(R.layout.menu_frame);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {

		case android.R.id.home:
			toggle();
			// MyFragment.etSearch is a static field that may be null when no search field exists,
			// so the keyboard is hidden only when it is set.
			if (MyFragment.etSearch != null) {
				InputMethodManager imm = (InputMethodManager) getApplication()
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(MyFragment.etSearch
						.getWindowToken(), 0);
			}

			handled = true;
			break;

		default:
			// Items other than home go to the superclass, whose result is returned.
			handled = super.onOptionsItemSelected(item);
		}

		return (handled);
	}

	private SlidingMenu.CanvasTransformer canvasTransformer() {

		return new SlidingMenu.CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {

				// Scales the behind view linearly from 0.75 when closed to 1.0 when fully open,
				// for example 0.5 open gives 0.875. The pivot is the canvas center, so the menu
				// grows outward from the middle.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2, canvas
						.getHeight() / 2);
			}
		};
	}

}
