/*
 * Shows one event's details. The launching intent supplies the event id. onCreate binds the views
 * and starts the detail request. Its reply is handled by renderEvent, which fills the text views
 * and then starts a second request for the event's images. That second callback fills the image
 * pager and its indicator. The image step reads the eventObject field that the first step set, so
 * it must always run after renderEvent.
 */
package com.talbenex.delmarandattalla.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.DetailPagerAdapter;
import com.talbenex.delmarandattalla.models.EventObject;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;

public class EventDetialsActivity extends MyActivity {
	TextView txtDesc, txtStatus, txtFrom, txtTo, txtCost;
	LinearLayout linDetails;
	Button btnDetails;
	private ViewPager viewpager;
	private CirclePageIndicator mIndicator;
	private EventObject eventObject;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_details);
		init();
	}

	private void init() {
		// The launching intent must carry extras, or getExtras() returns null and this call fails;
		// if the "id" key is missing, Bundle.getLong returns 0.
		final long id = getIntent().getExtras().getLong("id");
		txtDesc = (TextView) findViewById(R.id.det_txt_eventDesc);
		txtStatus = (TextView) findViewById(R.id.det_txt_status);
		txtFrom = (TextView) findViewById(R.id.det_txt_from);
		txtTo = (TextView) findViewById(R.id.det_txt_to);
		btnDetails = (Button) findViewById(R.id.det_btn_details);

		linDetails = (LinearLayout) findViewById(R.id.det_lin_details);

		viewpager = (ViewPager) findViewById(R.id.a_pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.a_indicator);
		bar = (DotsProgressBar) findViewById(R.id.view_activity_progress);
		// The description view's background is cleared so the layout behind it shows through.
		txtDesc.setBackgroundColor(Color.TRANSPARENT);
		work(id);
	}

	public void work(long id) {
		String url = "http://api.example/services?action=evdetails&stid="
				+ StaticData.StOR_NUMBER + "&key=" + StaticData.KEY_VALUE
				+ "&eventid=" + id;
		// AQuery calls back by method name through reflection. renderEvent must stay public and
		// keep the (String, JSONArray, AjaxStatus) signature. The progress bar is shown while the
		// request runs.
		aq.progress(bar).ajax(url, JSONArray.class, this, "renderEvent");
	}

	public void renderEvent(String url, JSONArray json, AjaxStatus status) {
		// A null json means the request or its parsing failed; the screen is then left as laid
		// out, with no error shown.
		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			eventObject = commonFaced.parseEventDetails(json.toString());
			// The image request starts only here, once eventObject is set, because its callback
			// reads eventObject.
			workEventImages(eventObject.getId());
			super.setTitle(eventObject.getTitle());
			// The description is HTML; the extra handler is passed to deal with tags that
			// Html.fromHtml does not handle itself.
			txtDesc.setText(Html.fromHtml(eventObject.getDescriotion(), null,
					new HtmlTagHandler()));
			txtFrom.setText(eventObject.getFrom());
			txtTo.setText(eventObject.getTo());
			txtStatus.setText(eventObject.getStatus());
		}
	}
	private void workEventImages(long ev_id) {

		String url = "http://api.example/services?" + StaticData.ACTION
				+ "=eventimages&" + StaticData.STORE_ID + "=" + StaticData.StOR_NUMBER
				+ "&evid=" + ev_id;
		final EventDetialsActivity activity = this;
		aq.progress(bar).ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray object, AjaxStatus status) {
				super.callback(url, object, status);

				if (object != null) {
					CommonFaced faced = new CommonFaced();
					// The images parsed from the reply are combined with the event's own image by
					// getProductImages.
					ArrayList<String> images = faced.getProductImages(object
							.toString(), eventObject.getImage());
					DetailPagerAdapter imagePagerAdaptor = new DetailPagerAdapter(
							activity, 101, eventObject.getId());
					imagePagerAdaptor.setImages(images);
					viewpager.setAdapter(imagePagerAdaptor);
					// The indicator is bound after the adapter is set, because CirclePageIndicator
					// needs a pager that already has an adapter.
					mIndicator.setViewPager(viewpager);

					TextView pagesNumTv = (TextView) findViewById(R.id.a_vp_imgNum);
					// The image count shows only when the "IMGNUM" setting is true; it defaults to
					// false, so the count view is hidden unless the user turned it on.
					if (getSharedPreferences("settings_pref", Context.MODE_PRIVATE).getBoolean("IMGNUM", false)) {
						pagesNumTv.setText(String.valueOf(images.size()));
					} else {
						pagesNumTv.setVisibility(View.GONE);
					}

				}
			}
		});
	}

}
