/*
 * Asks for confirmation before removing one product from the wish list of the WishListActivity
 * that opened it. OK builds request parameters (action, store id, product id, device key), sends
 * them with AQuery and dismisses at once. If the later response message reads REMOVED, the
 * callback parses the wish data, reloads the activity through work(), refreshes its adapter and
 * shows a success message. A null body or any other message changes nothing and shows nothing.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.HashMap;

import org.json.JSONObject;

public class DeleteWishDialog extends Dialog implements
		View.OnClickListener {
	Button btnCancel, btnOk;
	TextView txtDialogBody;
	WishListActivity activity;
	/**
	 * Product id, sent as a decimal string, for example 42 becomes "42".
	 */
	long id;

	public DeleteWishDialog(WishListActivity context, long pro_id) {
		super(context);
		this.activity = context;
		this.id = pro_id;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_close);
		initilize();
	}

	private void initilize() {
		btnCancel = (Button) findViewById(R.id.close_btn_cancel);
		btnOk = (Button) findViewById(R.id.close_btn_ok);
		txtDialogBody = (TextView) findViewById(R.id.dialog_txt_body);
		txtDialogBody.setText(R.string.confirm_dialog_wish);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn_cancel:
			dismiss();
			break;

		case R.id.close_btn_ok:
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(StaticData.ACTION, "removewishlist");
			params.put(StaticData.STORE_ID, StaticData.StOR_NUMBER);
			params.put("proid", String.valueOf(id));
			params.put("clientkey", StaticData.getDeviceKey(activity));
			workRemoveWishList(params);
			// Dismissed before the response arrives; the callback uses only the activity, not this
			// dialog.
			dismiss();
			break;
		}

	}

	/**
	 * Sends the parameter map with the request and expects a JSON object back.
	 */
	private void workRemoveWishList(HashMap<String, String> list) {
		AQuery aq = new AQuery(activity);
		aq.ajax("http://api.shopservice.example/services?", list, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						super.callback(url, object, status);
						if (object != null) {
							String messgae = StaticData.parseMessage(object
									.toString());
							// The comparison ignores case, so "removed" also counts as success.
							if (messgae.equalsIgnoreCase("REMOVED")) {
								StaticData.parseWishMessage(object.toString(),
										activity);
								// work() runs before notifyDataSetChanged, so the adapter is
								// refreshed after the activity reloads its data.
								activity.work();
								activity.adapter.notifyDataSetChanged();
								StaticData.viewMessage(activity, activity
										.getString(R.string.succ_remove_wish));
							}
						}
					}
				});
	}

}
