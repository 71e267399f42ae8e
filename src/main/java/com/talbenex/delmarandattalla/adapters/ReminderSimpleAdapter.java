/*
 * Lists saved reminders as rows with product title, note, start and end dates and the meals they
 * fire at, and lets the user delete one from its close button. Deleting cancels that reminder's
 * meal alarms through AlarmManager, deletes its record through RemindersDataBase and drops it from
 * the list passed to the constructor.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.alerts.AlarmReceiverActivity;
import com.talbenex.delmarandattalla.alerts.Rem;
import com.talbenex.delmarandattalla.alerts.RemindersDataBase;

import java.util.ArrayList;

public class ReminderSimpleAdapter extends BaseAdapter {
	private ArrayList<Rem> data;
	Context context;

	public ReminderSimpleAdapter(Context cont, ArrayList<Rem> data) {
		this.data = data;
		context = cont;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int pos) {
		// No item or stable id is exposed, so rows are addressed by position alone.
		return null;
	}

	@Override
	public long getItemId(int pos) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder h;

		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.row_lv_alarm,
					null, false);
			// The ViewHolder constructor stores itself as the view's tag, so the getTag call below
			// serves both new and recycled rows.
			h = new ViewHolder(v, position);

		}
		h = (ViewHolder) v.getTag();
		// The close button's tag carries the current position, which the click handler passes to
		// remove.
		h.close.setTag(position);
		h.title.setText(data.get(position).getProTitle());
		h.note.setText(data.get(position).getNote());
		h.time.setText(data.get(position).getStartDate());
		String break_T = data.get(position).getBreakfast();
		String dinner_T = data.get(position).getDinner();
		String lunch_T = data.get(position).getLunch();
		// Meal labels are joined in breakfast, dinner, lunch order and the last two characters are
		// cut off. With breakfast and dinner set, "BreakFast & Dinner & " becomes "BreakFast &
		// Dinner ". At least one meal time must be non-empty for the cut to stay in range.
		String resultTime = "";
		if (!break_T.equals(""))
			resultTime = resultTime + "BreakFast & ";
		if (!dinner_T.equals(""))
			resultTime = resultTime + "Dinner & ";
		if (!lunch_T.equals(""))
			resultTime = resultTime + "Lunch & ";
		h.mealsTime.setText(resultTime
				.substring(0, (resultTime.length() - 2)));
		h.date.setText(data.get(position).getEndDate());

		return v;
	}

	class ViewHolder {

		TextView date, time, title, note, close;
		private TextView mealsTime; 

		ViewHolder(View v, final int position) {

			date = (TextView) v.findViewById(R.id.it_alarm_date);
			time = (TextView) v.findViewById(R.id.it_alarm_time);
			mealsTime = (TextView) v.findViewById(R.id.it_alarm_RemindTime);
			title = (TextView) v.findViewById(R.id.it_alarm_title);
			note = (TextView) v.findViewById(R.id.it_alarm_note);
			close = (TextView) v.findViewById(R.id.it_alarm_close);
			// Set once per inflated row; the position comes from the button's tag at click time,
			// not from the constructor's position argument.
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					remove((Integer) v.getTag());

				}
			});

			v.setTag(this);
		}

	}

	/**
	 * Each meal's alarm is cancelled with a PendingIntent built from the same intent and request
	 * code it was scheduled with. For reminder id 5 the codes are 1014 for breakfast, 1015 for
	 * lunch and 1016 for dinner.
	 */
	public void remove(int position) {

		long reminderId = data.get(position).getReminderId();
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiverActivity.class);
		if (!data.get(position).getBreakfast().equals("")) {
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					(int) (reminderId * 3 + 999), intent, PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(pendingIntent);
		}

		if (!data.get(position).getLunch().equals("")) {
			PendingIntent piLunch = PendingIntent.getActivity(context,
					(int) (reminderId * 3 + 1000), intent, PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(piLunch);
		}

		if (!data.get(position).getDinner().equals("")) {
			PendingIntent pidinner = PendingIntent.getActivity(context,
					(int) (reminderId * 3 + 1001), intent, PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(pidinner);
		}

		Log.e("CURSOR ID", "ONLCICK" + (reminderId));
		RemindersDataBase db = new RemindersDataBase(context);
		db.deleteAlert(reminderId);
		// The database record is deleted before the list entry, and the removal also changes the
		// caller's list, since the adapter holds the same reference.
		data.remove(position);
		notifyDataSetChanged();

	}

}
