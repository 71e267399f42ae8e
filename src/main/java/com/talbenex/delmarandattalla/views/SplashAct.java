/*
 * Splash screen that starts App.workTabs on creation and, after 7 seconds, shows a connect text.
 * Tapping that text retries workTabs when a connection exists and otherwise asks the user to
 * enable internet. When no device key is stored in the registration preferences, it sends the
 * device details once through DoInBackground. It finishes itself whenever it is stopped.
 */
package com.talbenex.delmarandattalla.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.parse.NotifMsgDialog;
import com.talbenex.delmarandattalla.utilities.DoInBackground;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAct extends Activity {


	/**
	 * Hidden at first; showWarn makes it visible after the delay.
	 */
	public TextView conTv;
	private View v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = View.inflate(this, R.layout.activity_splash, null);
		setContentView(v);

		// First attempt at startup with true; the tap handler below repeats the call with false.
		App.workTabs(this, true);
		final View progressContainer = findViewById(R.id.splash_progress);
		conTv = (TextView) findViewById(R.id.splash_tv_connect);
		// Inside the anonymous listener, "this" would be the listener, so the activity is captured
		// here.
		final Activity act=this;
		conTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isConnecting(act)) {
                    progressContainer.setVisibility(View.VISIBLE);
                    App.workTabs(act, false);
                } else
                    Utils.askForInternet(act);

			}
		});

        // The preference file is named by the same constant used as the registration action value.
        // Registration runs only while REG_DEVICE_KEY is missing or empty.
        SharedPreferences pref =  getSharedPreferences(StaticData.REGISTER_ACTION, Context.MODE_PRIVATE);
		String register =pref.getString(StaticData.REG_DEVICE_KEY,"");

		if(register.equals("")|| register == null)
		register();

		showWarn();
	}



    /**
     * Reads the "com.parse.Data" extra as JSON and acts on its "action" value. "product" opens
     * ProductsDetailsActivity with FLAG 9, "offer" opens OffersDetailsActivity, "message" shows
     * the alert text in a dialog and "image" passes the alert as the dialog's second argument. A
     * missing "action" or "objectId" key throws a JSONException, which is caught and opens
     * nothing. The objectId must be numeric, because Long.parseLong's NumberFormatException is not
     * caught here.
     */
    private void handleParseNotif() {
        Intent intent=getIntent();
        Bundle extras=intent.getExtras();
        if(extras!=null) {
            String jsonData = extras.getString("com.parse.Data");

            Log.e("JSSON", ":" + jsonData);
            try {
                if (jsonData!=null) {
                    JSONObject obj=new JSONObject(jsonData);

                    Log.e("JSON NOTIF=====>", ":" + obj);
                    String action = obj.getString("action");
                    String id = obj.getString("objectId");
                    Log.e("JSON NOTIF", action + "+id=" + id);
                    if (action.equalsIgnoreCase("product")) {
                        Intent intentPro = new Intent(this, ProductsDetailsActivity.class);
                        intentPro.putExtra(StaticData.FLAG, 9);
                        intentPro.putExtra("pro_det_id", Long.parseLong(id));
                        startActivity(intentPro);
                    } else if (action.equalsIgnoreCase("offer")) {
                        Intent intentPro = new Intent(this, OffersDetailsActivity.class);
                        intentPro.putExtra("id", Long.parseLong(id));
                        startActivity(intentPro);
                    } else if (action.equalsIgnoreCase("message")) {
                        try {
                            new NotifMsgDialog(this, obj.getString("alert"), "").show();
                        } catch (JSONException m) {
                            m.printStackTrace();
                        }
                    } else if (action.equalsIgnoreCase("image")) {
                        try {
                            new NotifMsgDialog(this, "", obj.getString("alert")).show();
                        } catch (JSONException m) {
                            m.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void showWarn() {
        // The Handler is bound to the main thread's looper, so the view change runs on the UI
        // thread after 7000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                conTv.setVisibility(View.VISIBLE);
            }
        },7000);
    }
	/**
	 * Finishing on stop destroys the splash as soon as it is hidden, so Back navigation cannot
	 * return to it.
	 */
	@Override
	protected void onStop() {
		finish();
		super.onStop();
	}

    private String getDeviceKey() {

        return Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

    };

    /**
     * Returns the language's display name in the current default locale, for example "English",
     * not a code such as "en".
     */
    private String getDefultLangoug() {
        return Locale.getDefault().getDisplayLanguage();
    };

    private String getOSVersion() {

        return Build.VERSION.RELEASE;
    };

    /** device manufacturer and model name */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        return manufacturer +" "+ model;
    };

    /**
     * Sends seven parameters: the registration action, store number, device type "1", OS release,
     * manufacturer and model, ANDROID_ID and display language. DoInBackground receives them with
     * the code 4.
     */
    private void register() {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
        nameValuePairs.add(new BasicNameValuePair(StaticData.ACTION, StaticData.REGISTER_ACTION));

        nameValuePairs.add(new BasicNameValuePair(StaticData.STORE_ID,StaticData.StOR_NUMBER));
        nameValuePairs.add(new BasicNameValuePair(StaticData.REG_DEVICE_TYPE,"1"));
        nameValuePairs.add(new BasicNameValuePair(StaticData.REG_DEVICE_OS,getOSVersion()));
        nameValuePairs.add(new BasicNameValuePair(StaticData.REG_DEVICE_NAME,getDeviceName()));
        nameValuePairs.add(new BasicNameValuePair(StaticData.REG_DEVICE_KEY,getDeviceKey()));
        nameValuePairs.add(new BasicNameValuePair(StaticData.REG_DEVICE_LANG,getDefultLangoug()));





        DoInBackground sync = new DoInBackground(this,nameValuePairs,4);

        sync.execute();

    }

    /**
     * Called only for configuration changes the activity handles itself. Both orientations reapply
     * the same drawable.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            v.setBackgroundResource(R.drawable.splashscreen);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            v.setBackgroundResource(R.drawable.splashscreen);
        }
    }


}
