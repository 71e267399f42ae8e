/*
 * Untitled confirmation dialog: cancel only dismisses it, while OK dismisses it and finishes the
 * activity that was passed to the constructor, closing that screen.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talbenex.delmarandattalla.R;

public class CloseDialog extends Dialog implements
		View.OnClickListener {
	Button btnOk, btnClose;
	Activity activity;

	public CloseDialog(Activity context) {
		super(context);
		activity = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_close);
		initilize();
	}

	private void initilize() {
		btnOk = (Button) findViewById(R.id.close_btn_ok);
		btnClose = (Button) findViewById(R.id.close_btn_cancel);
		btnOk.setOnClickListener(this);
		btnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.close_btn_cancel:
			dismiss();
			break;
		case R.id.close_btn_ok:
			dismiss();
			activity.finish();
			break;

		}
	}

}
