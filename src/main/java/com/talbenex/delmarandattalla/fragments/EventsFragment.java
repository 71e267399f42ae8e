/*
 * Loads events as a JSON array from EventObject.URL_EVENTS and lists them; tapping a row opens
 * EventDetialsActivity with that event's id. work starts the request, and AQuery calls
 * renderEvents by name with the result. renderEvents parses it with CommonFaced.parseEvents into
 * the inner EventAdapter, which binds each row through a ViewHolder.
 */
package com.talbenex.delmarandattalla.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.EventObject;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.EventDetialsActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class EventsFragment extends MyFragment {

	ListView listEvents;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frgmnt_event_list, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showTabTitle(getClass().getName());

		if (savedInstanceState == null)
			StaticData.viewPage(getActivity(), String.valueOf(10));

		listEvents = (ListView) view.findViewById(R.id.event_list);
		work();
	}

	public void work() {
		String url = EventObject.URL_EVENTS;
		// AQuery finds the handler by reflection from the name "renderEvents", so that method must
		// stay public with the (String, JSONArray, AjaxStatus) signature. MainActivity's shared
		// progress view shows while the request runs.
		aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this,
				"renderEvents");
	}

	public void renderEvents(String url, JSONArray json, AjaxStatus status) {

		// A null json, as on a failed request, leaves the list without an adapter, so nothing is
		// shown.
		if (json != null) {
			// The cast needs parseEvents to return an ArrayList at runtime, or it throws
			// ClassCastException. The list is final so the click listener can read it.
			final ArrayList<EventObject> eventObjects = (ArrayList<EventObject>) CommonFaced
					.parseEvents(json.toString());
			EventAdapter adapter = new EventAdapter(getActivity(),
					eventObjects);
			listEvents.setAdapter(adapter);
			listEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(),
							EventDetialsActivity.class);
					// position indexes the same list the adapter shows, so it maps straight to the
					// tapped event, whose id goes in the "id" extra.
					intent.putExtra("id", eventObjects.get(position).getId());
					getActivity().startActivity(intent);
				}
			});
		}

	}

	/**
	 * Holds a row's child views so findViewById runs only once for each inflated row.
	 */
	class ViewHolder {
		public TextView txtTitle;
		public TextView txtdesc;
		public TextView txtStatus;
		public TextView txtFrom;
		public TextView txtTo;
		public ProgressBar imgbar;
		public ImageView ivEventImage;
	}

	class EventAdapter extends BaseAdapter {
		private Activity activity;
		private ArrayList<EventObject> events;

		public EventAdapter(Activity activity, ArrayList<EventObject> events) {
			this.activity = activity;
			this.events = events;
		}

		@Override
		public int getCount() {

			return events.size();
		}

		@Override
		public Object getItem(int position) {
			return events.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the events' own ids, not their positions.
			return events.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EventObject event = events.get(position);
			// A row is inflated only when no recycled view is given. The holder is stored in the
			// view's tag and read back for both new and reused rows.
			if (convertView == null) {
				convertView = ((LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.row_lv_event, null, false);
				ViewHolder h = new ViewHolder();
				h.txtTitle = (TextView) convertView
						.findViewById(R.id.eventItem_txt_title);
				h.txtdesc = (TextView) convertView
						.findViewById(R.id.eventItem_txt_desc);
				h.txtStatus = (TextView) convertView
						.findViewById(R.id.eventItem_txt_status);
				h.txtFrom = (TextView) convertView
						.findViewById(R.id.proItem_txt_from);
				h.txtTo = (TextView) convertView
						.findViewById(R.id.eventItem_txt_to);
				h.imgbar = (ProgressBar) convertView
						.findViewById(R.id.view_item_progress);
				h.ivEventImage = (ImageView) convertView
						.findViewById(R.id.item_iv_image);
				convertView.setTag(h);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Every text field is set on each call, so a reused row never shows the previous
			// event's text. The image view and its progress bar are passed to App.loadImg with the
			// event's image.
			holder.txtTitle.setText(event.getTitle());
			holder.txtdesc.setText(event.getDescriotion());
			holder.txtStatus.setText(event.getStatus());
			holder.txtFrom.setText(event.getFrom());
			holder.txtTo.setText(event.getTo());
			App.loadImg(activity, event.getImage(),holder.imgbar,holder.ivEventImage);

			return convertView;
		}
	}

}
