/*
 * Sends a list of name-value pairs through Utils.uploadData on a worker thread, then reads the
 * reply on the main thread. Callers pass the context, the pairs and a flag to the constructor,
 * then call execute. The strings given to execute are never read. The two setters only store a
 * button and a text view; nothing here reads them back.
 */
package com.talbenex.delmarandattalla.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs Utils.uploadData off the main thread and, for flag 4 only, records a successful
 * registration.
 */
public class DoInBackground extends AsyncTask<String, String, String> {

	Context context;
	TextView txtWishCount;
	Button btnWish;
	List<NameValuePair> nameValuePairs;
	int flag;

	public DoInBackground(Context ctx, List<NameValuePair> nameValuePairs,int flag) {
		this.context = ctx;
		this.nameValuePairs = nameValuePairs;
		this.flag = flag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		// The pairs given to the constructor are the whole request, and the returned string is
		// handed to onPostExecute.
		return Utils.uploadData(context, nameValuePairs);
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		if (flag == 4) {
		// The reply must parse to "added" in any letter case. Any other message, or any flag other
		// than 4, leaves preferences untouched.
		if (StaticData.parseMessage(response).equalsIgnoreCase(
					"added")) {
				SharedPreferences pref = context.getSharedPreferences(
						StaticData.REGISTER_ACTION,
						Context.MODE_PRIVATE);
				// commit writes synchronously, so the "Added" marker is on disk before this
				// callback returns.
				pref.edit().putString(StaticData.REG_DEVICE_KEY, "Added")
						.commit();

		}
		
		}
	}
	
	public void setWishButton(Button btn){
		this.btnWish=btn;
		
	}
	public void setWishTextCount(TextView txt){
		this.txtWishCount=txt;
	}
	

}
