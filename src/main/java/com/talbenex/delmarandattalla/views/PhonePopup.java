/*
 * Shows a full-width, untitled dialog with up to three call buttons whose numbers come from the
 * "phones" shared preferences. The constructor sets up the window, then initilize reads the
 * numbers, labels the buttons and hides any button whose number is empty. A click passes the
 * matching number to makeCall, which may call StaticData.viewItem depending on flag and then opens
 * the dialer, and the dialog then dismisses itself.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.utilities.StaticData;

public class PhonePopup extends Dialog implements View.OnClickListener {
	Context context;
	

	Button btnHotLine, btnMobile, btnPhone;
	SharedPreferences pref;

	String phone, mobile, hotLine;
	/**
	 * Chooses the viewItem call in makeCall: 6, 2 or 4 each send a different action with id, and
	 * any other value sends none.
	 */
	int flag;
	long id;
	public PhonePopup(Context context, int flag, long id) {
		super(context);
		this.context = context;
		this.flag = flag;
		this.id = id;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// initilize runs after setContentView, so its findViewById calls can find the layout's
		// buttons.
		setContentView(R.layout.dialog_phone);

		// Copies the current window attributes and changes only the width and height, so the
		// dialog spans the window's width and keeps its other settings.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		initilize();
	}

	private void initilize() {
		pref = context.getSharedPreferences("phones", Context.MODE_PRIVATE);
		// Missing keys default to "", and the checks below treat that as no number and hide the
		// button.
		phone = pref.getString("phone1", "");
		mobile = pref.getString("mobile", "");
		hotLine = pref.getString("phone2", "");

		btnMobile = (Button) findViewById(R.id.phone_btn_mobile);
		btnPhone = (Button) findViewById(R.id.phone_btn_line);
		btnHotLine = (Button) findViewById(R.id.phone_btn_hotLine);

		btnMobile.setText(getContext().getString(R.string.mobile) + mobile);
		btnPhone.setText(getContext().getString(R.string.phone) + phone);
		btnHotLine.setText(getContext().getString(R.string.hotline) + hotLine);

		btnMobile.setOnClickListener(this);
		btnPhone.setOnClickListener(this);
		btnHotLine.setOnClickListener(this);
		
		
		if(hotLine.equals("")){
			btnHotLine.setVisibility(View.GONE);
		}
		if(phone.equals("")){
			btnPhone.setVisibility(View.GONE);
		}
		if(mobile.equals("")){
			btnMobile.setVisibility(View.GONE);
		}
	}

	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.phone_btn_mobile:
			makeCall(mobile);
			break;
		case R.id.phone_btn_line:
			makeCall(phone);
			break;
		case R.id.phone_btn_hotLine:
			makeCall(hotLine);
			break;

		default:
			break;
		}
		// Runs after every click, including an id that no case matches.
		dismiss();
	}

	private void makeCall(String code) {
		Uri number = Uri.parse("tel:" + code);

		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user; for example, code "12345" becomes tel:12345.
		Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
		if(flag==6){
			
			StaticData.viewItem(context, "offercall", "offerid", String.valueOf(id));
		}
		if(flag==2){
			StaticData.viewItem(context, "procall", "proid", String.valueOf(id));
		}
		if(flag==4){
			StaticData.viewItem(context, "sercall", "serid", String.valueOf(id));
		}
		context.startActivity(callIntent);
	}

}
