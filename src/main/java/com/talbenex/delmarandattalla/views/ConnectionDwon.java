/*
 * Reuses the close-dialog layout as a notice that the internet connection is down: the body text
 * is replaced with a fixed message, and both buttons only dismiss. Unlike CloseDialog, OK does not
 * finish the activity; the stored activity is used only as the dialog's context.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.delmarandattalla.R;

public class ConnectionDwon extends Dialog implements
		View.OnClickListener {
	Button btnOk, btnClose;
	Activity context;
	TextView txtBody;

	public ConnectionDwon(Activity context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_close);
		initilize();
	}

	private void initilize() {
		btnOk = (Button) findViewById(R.id.close_btn_ok);
		btnClose = (Button) findViewById(R.id.close_btn_cancel);
		txtBody = (TextView) findViewById(R.id.dialog_txt_body);
		// The message is set in code rather than from a string resource.
		txtBody.setText("Internet Connection is down plase connect to internet and try agin ...");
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
			break;

		}
	}

}
