/*
 * Dialog that shows a popup ad's title and image at full screen width. Everything is built in the
 * constructor. Pressing OK sends a view report, carrying the device key, store number and popup
 * id, to the backend. It then closes at once without waiting for the reply.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdsPopUp extends Dialog implements View.OnClickListener {

	private Activity context;
	private AQuery aq;
	private long id;
	private String title, image;

	public AdsPopUp(Activity context,long id,String title, String image) {
		super(context);
		this.context = context;
		this.id=id;
		this.title=title;
		this.image=image;
		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_ads_popup);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = getWindow();
		// The existing window attributes are copied first, so only width and height change: full
		// width, height fitted to the content.
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		initilize();

	}

	private void initilize() {
		aq = new AQuery(context);
		TextView tv=(TextView) findViewById(R.id.ads_dialog_title);
		ProgressBar progress=(ProgressBar) findViewById(R.id.view_img_pbar);
		tv.setText(title);
		ImageView img=(ImageView) findViewById(R.id.ads_dialog_image);
		// The image URL is StaticData.IMAGE_URL followed by the image name. The progress bar shows
		// while it loads.
		aq.id(img).progress(progress).image(StaticData.IMAGE_URL+image);

		Button okBtn = (Button) findViewById(R.id.ads_dialog_okBtn);
		okBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ads_dialog_okBtn:
			asyncAdsView();
			break;
		}
	}

	private void asyncAdsView() {
		String url="http://www.store-backend.example/api/services?";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "viewspop");
		params.put("key", StaticData.getDeviceKey(context));
		params.put("stid",StaticData.StOR_NUMBER);
		params.put("popid",id);
		// Because a params map is passed, AQuery sends these as POST fields to the URL.
		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				// The reply is only printed. A failed request prints "null".
				super.callback(url, object, status);
				System.err.println("================JSON VIEW ADS===============");
				System.err.println("============================================");
				System.err.println(":"+object);
			}
		});
		
		// Called right after the request is queued, so the dialog closes before any reply arrives.
		dismiss();
	}

}
