/*
 * Reschedules reminder alarms by calling AlertsUtil.setAlarmsInDb(context, true) after the device
 * boots and on the clock tick that lands at 00:00.
 */
package com.talbenex.delmarandattalla.alerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class TimeChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("TimeChangeReceiver", "==============ONRECIEVE=======");

		 if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			 new AlertsUtil().setAlarmsInDb(context,true);
			 
		 }
		 if(intent.getAction().equals(Intent.ACTION_TIME_TICK)){
			  // get the current date
			  Calendar c = Calendar.getInstance();
			  // ACTION_TIME_TICK arrives once a minute, and only the tick read as hour 0, minute 0
			  // reschedules, so this branch acts once a day.
			  int hour = c.get(Calendar.HOUR_OF_DAY);  
			  int minute = c.get(Calendar.MINUTE);
			  
			  // reschedule the alarms at midnight
			  if(hour==00&&minute==00){
				  new AlertsUtil().setAlarmsInDb(context,true);
			  }
		 }

	}

}
