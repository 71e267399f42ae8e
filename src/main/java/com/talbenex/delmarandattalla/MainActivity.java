/*
 * Hosts the app's screens as fragments in one container under a sliding menu, and routes launch
 * intents to them. onCreate first reads a push-notification JSON extra, which may open a product
 * or offer detail screen or show a dialog. It then lets getExtras switch straight to the
 * scan-and-order fragment, and only starts the StaticData loads when no switch happened.
 * switchContent is the one path that changes the shown fragment: it checks the stored user id
 * against the tab's login rule, records the tab in StaticData.currentTab, replaces the fragment
 * and sets the title.
 */
package com.talbenex.delmarandattalla;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.talbenex.delmarandattalla.fragments.ScanAndOrderFrgmnt;
import com.talbenex.delmarandattalla.models.TabModel;
import com.talbenex.delmarandattalla.parse.NotifMsgDialog;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;
import com.talbenex.delmarandattalla.views.BaseActivity;
import com.talbenex.delmarandattalla.views.DotsProgressBar;
import com.talbenex.delmarandattalla.views.LoginActivity;
import com.talbenex.delmarandattalla.views.OffersDetailsActivity;
import com.talbenex.delmarandattalla.views.ProductsDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Intent extra key whose string value picks a screen at launch; getExtras acts on "reminder"
     * and "orderlist", compared ignoring case, and ignores any other value.
     */
    public static final String EXTRAS_ACTION_ACTIVITY = "action_fragment_goto";
    /**
     * Static, so other classes reach it without a reference to the activity; each onCreate
     * overwrites it with the progress view of the newest MainActivity.
     */
    public static DotsProgressBar progress;
    /**
     * Fragment shown by the last switchContent that passed the login check; the next switch
     * removes it in the same transaction.
     */
    private Fragment prevFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.out_home = false;
        setSlidingActionBarEnabled(true);
        setContentView(R.layout.activity_main);
        progress = (DotsProgressBar) findViewById(R.id.view_activity_progress);
        handleParseNotif();
        // The StaticData loads are skipped when a recognised action switched the screen, but they
        // still run if a reminder arrives while the scan tab is already current.
        if (!getExtras()) {
            StaticData.loadPhone(this);
            StaticData.loadContact(this);
            StaticData.workWishCount(this);
            StaticData.workPopupAds(this);

        }

    }

    /**
     * The payload must hold both "action" and "objectId". A missing key throws JSONException,
     * which is caught at the end, and then nothing opens, even for message or image actions that
     * never use the id.
     */
    private void handleParseNotif() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null && extras.containsKey("com.parse.Data")) {
            String jsonData = extras.getString("com.parse.Data");

            Log.e("JSSON", ":" + jsonData);
            try {
                if (jsonData != null) {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String action = jsonObject.getString("action");
                    String id = jsonObject.getString("objectId");

                    // Actions are matched ignoring case; any other action value is read and then
                    // ignored.
                    if (action.equalsIgnoreCase("product")) {
                        Intent intentPro = new Intent(this,
                                ProductsDetailsActivity.class);
                        intentPro.putExtra(StaticData.FLAG, 9);
                        // objectId must hold a decimal long, since Long.parseLong turns it into
                        // the detail screen's id extra.
                        intentPro.putExtra("pro_det_id", Long.parseLong(id));
                        startActivity(intentPro);

                    } else if (action.equalsIgnoreCase("offer")) {
                        Intent intentPro = new Intent(this, OffersDetailsActivity.class);
                        intentPro.putExtra("id", Long.parseLong(id));
                        startActivity(intentPro);
                    } else if (action.equalsIgnoreCase("message")) {
                        try {
                            // A message puts the alert text in the dialog's first string argument;
                            // the image branch below passes it in the second and leaves the first
                            // empty.
                            new NotifMsgDialog(this, jsonObject.getString("alert"),
                                    "").show();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else if (action.equalsIgnoreCase("image")) {
                        try {
                            new NotifMsgDialog(this, "",
                                    jsonObject.getString("alert")).show();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Returns true only when it switched the content. "orderlist" always switches to a list-type
     * scan fragment. "reminder" switches to an item-type one carrying the intent's reminder_data,
     * but only if the current tab's tag differs from the ScanAndOrderFrgmnt class name, so
     * StaticData.currentTab must already be set.
     */
    private boolean getExtras() {

        boolean switched = false;

        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(EXTRAS_ACTION_ACTIVITY)) {

            String action = getIntent().getExtras().getString(EXTRAS_ACTION_ACTIVITY);
            // A new fragment each call; its arguments are set before switchContent commits it, so
            // they are in place when it attaches.
            MyFragment fr = new ScanAndOrderFrgmnt();
            Bundle bundle = new Bundle();

            TabModel tab = new TabModel(28, 28, R.drawable.db_scan_icon, getString(R.string.scanNsend), fr, true,
                    false);

            if (action.equalsIgnoreCase("reminder")) {
                if (!StaticData.currentTab.getTag().equals(
                        fr.getClass().getName())) {
                    bundle.putSerializable(
                            "reminder_data",
                            getIntent().getExtras()
                                    .getSerializable("reminder_data"));
                    bundle.putInt("type", ScanAndOrderFrgmnt.ITEM); // reminder
                    fr.setArguments(bundle);

                    switchContent(tab, 28, false);

                    switched = true;
                }
            } else if (action.equalsIgnoreCase("orderlist")) {

                bundle.putInt("type", ScanAndOrderFrgmnt.LIST); // orderlist
                fr.setArguments(bundle);

                switchContent(tab, 28, false);

                switched = true;

            }
        }

        return switched;

    }

    public void switchContent(TabModel tab, int pos, boolean addtoStack) {
        // A stored userid of 0, which is also the default when none is saved, counts as logged
        // out.
        int userid = getSharedPreferences("user_prefrences_uxi", MODE_PRIVATE).getInt("userid", 0);
        // A login-only tab with no user opens LoginActivity instead and leaves the current tab,
        // fragment and title as they were.
        if (tab.isRequireLogin() && userid == 0)
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        else {
            Log.e("MAIN ACTIVITY", "switchContent");
            // Recorded before the transaction, so later reminder checks in getExtras compare
            // against this tab.
            StaticData.currentTab = tab;
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Removes the previously shown fragment in the same transaction, before the replace.
            if (prevFragment != null)
                ft.remove(prevFragment);
            if (addtoStack)
                ft.replace(R.id.tab_container, tab.getFragment()).commit();
            else
                ft.replace(R.id.tab_container, tab.getFragment()).commit();
            setActionBarTitle(tab.getTitle());
            getSlidingMenu().showContent();
            prevFragment = tab.getFragment();
        }
    }

    /**
     * Requires the action bar to have a custom view containing custom_title_text; otherwise a
     * lookup yields null and setText fails.
     */
    public void setActionBarTitle(String title) {
        TextView titleview = (TextView) getActionBar()
                .getCustomView().findViewById(R.id.custom_title_text);
        titleview.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the task root triggers the cache trim, so a MainActivity finishing above another
        // activity in the task leaves the cache alone.
        if (isTaskRoot()) {
            long triggerSize = 2000000L; // Started cleanup when size reached
            // 2M bytes
            long targetSize = 1000000L; // Cleanup to size 1M bytes
            AQUtility.cleanCacheAsync(this, triggerSize, targetSize);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the speech request code is handled. Its result goes to the static MyFragment.etSearch
            // field, so that field must be set before the request returns.
            case MyFragment.REQ_CODE_SPEECH_INPUT:
                // A cancelled or empty result leaves the search field unchanged.
                if (resultCode == RESULT_OK && null != data) {
                    Utils.receivingSpeech(MyFragment.etSearch, data);
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
