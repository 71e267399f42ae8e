/*
 * Dialog that loads one product's availability data for this store, lists it and shows the total
 * of all values. The constructor sets up an untitled window with a transparent background, wires
 * row taps, sizes the window and only then starts the request, so myList and sumTv are found
 * before workAval uses them. When the response is a non-null JSON array, CommonFaced parses it
 * into data, a ProductAvailableAdapter fills the list and the sum is written. Tapping a row opens
 * AvalMapNavigator with that row's latitude and longitude as "lat" and "long" extras.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ProductAvailableAdapter;
import com.talbenex.delmarandattalla.models.Avaliable;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;

import org.json.JSONArray;

public class DialogAvailablity extends Dialog {

	/**
	 * Filled only by the response callback; until then the list has no adapter and so no rows to
	 * tap.
	 */
	private ArrayList<Avaliable> data;
	private DotsProgressBar bar;
	private ListView myList;

	public DialogAvailablity(Context context, long id) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_availablity);
		bar = (DotsProgressBar) findViewById(R.id.view_activity_progress);
		myList = (ListView) findViewById(R.id.aval_listview);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Started from the dialog's context, so the map screen opens on top of whatever
				// hosts this dialog.
				Intent i = new Intent(DialogAvailablity.this.getContext(),
						AvalMapNavigator.class);
				i.putExtra("lat", data.get(pos).getLatitude());
				i.putExtra("long", data.get(pos).getLongitude());
				DialogAvailablity.this.getContext().startActivity(i);
			}
		});
		sumTv = (TextView) findViewById(R.id.aval_tv_sum);
		setDisplay(this);
		workAval(this, id);
	}

	/**
	 * Declared here but assigned in the constructor before workAval runs.
	 */
	private TextView sumTv;

	private void setDisplay(DialogAvailablity dialogAvailablity) {
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.horizontalMargin = 15;
		layoutParams.verticalMargin = 10;
		Window window = getWindow();
		layoutParams.copyFrom(window.getAttributes());
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}

	private void workAval(final DialogAvailablity context, long proId) {
		// progress(bar) shows the DotsProgressBar while the request is running.
		AQuery aq = new AQuery(context.getContext());
		// With a product id of 7, the URL ends in "&proid=7".
		String url = "http://api.shopservice.example/services?"
				+ StaticData.ACTION
				+ "=availability&"
				+ "stid="
				+ StaticData.StOR_NUMBER
				+ "&proid="
				+proId;
		aq.progress(bar).ajax(url, JSONArray.class,
				new AjaxCallback<JSONArray>() {
					@Override
					public void callback(String url, JSONArray object,
							AjaxStatus status) {
						super.callback(url, object, status);
						// Logs the raw response, including "null" when nothing was parsed.
						Log.d("WORK TABS", object + "");
						if (object != null) {
							CommonFaced faced = new CommonFaced();
							data = faced.getAvaliableRep(object.toString());
							ProductAvailableAdapter adapter = new ProductAvailableAdapter(
									context, data);
							myList.setAdapter(adapter);
							sumTv.setText(String.valueOf(getAvalSum(data)));
						}
					}
				});

	}

	/**
	 * Adds up the value of every entry; an empty list gives 0.0. For example, 2 and 3.5 give 5.5,
	 * which String.valueOf shows as "5.5", while a whole total such as 4 shows as "4.0".
	 */
	private double getAvalSum(ArrayList<Avaliable> list) {
		double sum = 0;
		for (Avaliable obj : list) {
			sum += obj.getValue();
		}
		return sum;
	}

}
