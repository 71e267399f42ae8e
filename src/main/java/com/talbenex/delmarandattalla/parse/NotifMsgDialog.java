/*
 * Builds a dialog with no title from a message and an image URL. Each part is hidden when it is
 * null or empty, so the dialog can show text, an image, or both. The dialog handles its own OK
 * button click and dismisses itself.
 */
package com.talbenex.delmarandattalla.parse;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talbenex.delmarandattalla.R;

/**
 * Shows a notification's message, or the image at its URL, with an OK button that closes it.
 */
public class NotifMsgDialog extends Dialog implements View.OnClickListener {

	public NotifMsgDialog(Context context, String message, String imageUrl) {
		super(context);
		// requestWindowFeature must be called before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_notif_msg);

		TextView txtBody = (TextView) findViewById(R.id.notifmsg_txt_body);
		ImageView ivImage = (ImageView) findViewById(R.id.notifmsg_iv_image);
		// The text is set before the check below; a null message leaves the view empty, and the
		// view is then hidden.
		txtBody.setText(message);
		if (message == null || message.equals(""))
			txtBody.setVisibility(View.GONE);
		if (imageUrl == null || imageUrl.equals(""))
			ivImage.setVisibility(View.GONE);
		else
			new AQuery(context).id(ivImage).image(imageUrl);

		Button btnOk = (Button) findViewById(R.id.notifmsg_btn_ok);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
