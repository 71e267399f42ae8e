/*
 * Side-menu list that builds the static visibletabs list by matching App.webtabs against
 * App.staticTabs and shows it through a DashboardGridAdapter. onActivityCreated sets up the
 * language button and the social buttons, fills the list and then creates the adapter over that
 * same list. On a fresh start it also opens the home tab. The language button flips the app locale
 * between en_US and ar_EG and rebuilds the titles in place. Taps on menu rows go to
 * MainActivity.switchContent, and taps on the social buttons go to StaticData helpers.
 */
package com.talbenex.delmarandattalla.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.DashboardGridAdapter;
import com.talbenex.delmarandattalla.models.TabModel;
import com.talbenex.delmarandattalla.utilities.StaticData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class SlidList extends ListFragment implements View.OnClickListener {

    View layout;
    /**
     * Static and shared: the adapter holds this same instance, so updateMenuTabs clears and
     * refills it in place and only notifyDataSetChanged is needed afterwards.
     */
    public static ArrayList<TabModel> visibletabs = new ArrayList<TabModel>();
    private DashboardGridAdapter adapter;
    private Button lng;
    ImageButton btnTwitter,btnFace, btnEmail;
    ImageButton btnPinterest;
    ImageButton btnGPlus;
    ImageButton btnInstagram;
    ImageButton btnWebsite;
    ImageButton btnYoutube;
    ImageView ivAppIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against a container.
        layout = inflater.inflate(R.layout.frgmnt_sm_list, null);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ivAppIcon=(ImageView)layout.findViewById(R.id.list_iv_appIcon);
        languageButton();
        setSocialButtons();
        updateMenuTabs();
        // A ListView gives MATCH_PARENT rows the full width and their wrapped height.
        adapter = new DashboardGridAdapter(getActivity(), visibletabs, ViewGroup.LayoutParams.MATCH_PARENT);
        setListAdapter(adapter);

        // Opens the home tab only on first creation and when App.hasExtras is false; after a
        // restore, or with extras, no tab is opened automatically.
        if (savedInstanceState == null && !App.hasExtras) {
            settingHomeMenuTab();
        }
    }

    private void languageButton() {
        lng = (Button) layout.findViewById(R.id.list_app_language);
        lng.setOnClickListener(this);


        Resources res = getActivity().getResources();
        res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The button shows the label of the other language. The check compares the whole locale
        // string, so en_GB, for example, counts as not English and shows "en".
        if (conf.locale.toString().equalsIgnoreCase("en_US")) {
            lng.setText("?");
        } else {
            lng.setText("en");
        }
    }


    private void setSocialButtons() {

        btnTwitter = (ImageButton)layout.findViewById(R.id.slid_btn_twitter);
        btnTwitter.setOnClickListener(this);
        btnYoutube = (ImageButton)layout.findViewById(R.id.slid_btn_youtube);
        btnYoutube.setOnClickListener(this);
        btnFace = (ImageButton)layout.findViewById(R.id.slid_btn_face);
        btnFace.setOnClickListener(this);
        btnEmail = (ImageButton)layout.findViewById(R.id.slid_btn_email);
        btnEmail.setOnClickListener(this);

        btnPinterest = (ImageButton)layout.findViewById(R.id.slid_btn_pinterest);
        btnPinterest.setOnClickListener(this);
        btnGPlus = (ImageButton)layout.findViewById(R.id.slid_btn_gplus);
        btnGPlus.setOnClickListener(this);
        btnWebsite = (ImageButton)layout.findViewById(R.id.slid_btn_website);
        btnWebsite.setOnClickListener(this);
        btnInstagram = (ImageButton)layout.findViewById(R.id.slid_btn_instagram);
        btnInstagram.setOnClickListener(this);

        // A flag value of 1 hides that button; a missing key defaults to 0 and leaves the button
        // visible.
        SharedPreferences pref =  getActivity().getSharedPreferences("settings_pref", Context.MODE_PRIVATE);

        if (pref.getInt("BARFACE", 0) == 1){

            btnFace.setVisibility(View.GONE);
        }
        if (pref.getInt("BARTWITTER", 0) == 1){

            btnTwitter.setVisibility(View.GONE);
        }
        if (pref.getInt("BARMAIL", 0) == 1 ){

            btnEmail.setVisibility(View.GONE);
        }
        if (pref.getInt("BARINSTA", 0) == 1 ){

            btnInstagram.setVisibility(View.GONE);
        }
        if (pref.getInt("BARPAIN", 0) == 1 ){

            btnPinterest.setVisibility(View.GONE);
        }
        if (pref.getInt("BARPLUS", 0) == 1 ){

            btnGPlus.setVisibility(View.GONE);
        }

        if (pref.getInt("WEBSITE", 0) == 1 ){

            btnWebsite.setVisibility(View.GONE);
        }

        if (pref.getInt("TUBE", 0) == 1 ){

            btnYoutube.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the tab whose id equals the "homepage" preference, which defaults to 1, and otherwise
     * opens the first tab. Nothing happens if the list is empty. Example: homepage 5 with tab ids
     * [3, 5] opens index 1.
     */
    private void settingHomeMenuTab() {
        if (visibletabs.size() > 0) {
            boolean isAdded = false;
            int id = getActivity().getSharedPreferences("settings_pref", Context.MODE_PRIVATE).getInt("homepage", 1);

            for (int i = 0; i < visibletabs.size(); i++) {
                if (visibletabs.get(i).getId() == id) {
                    onItemClick(visibletabs.get(i), i);
                    isAdded = true;
                    break;
                }
            }
            if (!isAdded) {
                onItemClick(visibletabs.get(0), 0);
            }
        }
    }


    /**
     * Keeps only web tabs that are visible and whose type is not 2, and reuses the static TabModel
     * with the same id. It sets that model's title from getTitle when the default language is "en"
     * and from getTitleAr otherwise; an empty chosen title keeps the static one. It then copies
     * the position and login requirement, so the shared App.staticTabs objects are changed in
     * place. An exception skips only that tab.
     */
    private void updateMenuTabs() {
        visibletabs.clear();
        boolean is_en = false;

        if (Locale.getDefault().getLanguage().equals("en"))
            is_en = true;

        if (App.webtabs.size() > 0)
            for (int i = 0; i < App.webtabs.size(); i++) {
                if (App.webtabs.get(i).getVisibility()
                        && App.webtabs.get(i).getType() != 2) {
                    // A web tab with no matching static tab is dropped.
                    TabModel t = getTabOfId(App.webtabs.get(i).getId());
                    try {
                        if (t != null) {
                            String title = is_en ? App.webtabs.get(i).getTitle() : App.webtabs.get(i).getTitleAr();
                            if (!TextUtils.isEmpty(title)) {
                                t.setTitle(title);
                            }

                            Log.e("SLIDE LIST","ITEM POS:"+i );
                            t.setPosition(App.webtabs.get(i).getPosition());
                            t.setRequireLogin(App.webtabs.get(i).isRequireLogin());
                            visibletabs.add(t);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("EXCEPTIONNNNNNNNNN", "update menu item pos" + i);
                    }

                }
            }
        else
            Log.e("====PROBLEM====", "WEB TABS IS ZERO !!");

        // Sorts by TabModel's own compareTo, which the language requires TabModel to implement.
        Collections.sort(visibletabs);
    }


    /**
     * Linear search that returns the first static tab with this id, or null if none matches.
     */
    private TabModel getTabOfId(int id) {
        for (int j = 0; j < App.staticTabs.size(); j++) {
            if (id == App.staticTabs.get(j).getId())
                return App.staticTabs.get(j);
        }
        return null;
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        // The position indexes visibletabs directly, because the adapter is built over the same
        // list.
        onItemClick(visibletabs.get(position), position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_app_language:
                switchLng();
                // The locale is switched first, so updateMenuTabs reads the new default language
                // when it picks the titles.
                updateMenuTabs();
                adapter.notifyDataSetChanged();
                break;
            case R.id.slid_btn_face:

                StaticData.likeFaceBook(getActivity());
                break;
            case R.id.slid_btn_twitter:
                StaticData.likeTwitter(getActivity());
                break;
            case R.id.slid_btn_gplus:
                StaticData.likeSocial(getActivity(), "googleplus");
                break;
            case R.id.slid_btn_instagram:

                StaticData.likeSocial(getActivity(), "instagram");
                break;
            case R.id.slid_btn_pinterest:

                StaticData.likeSocial(getActivity(), "pinterset");
                break;
            case R.id.slid_btn_youtube:

                StaticData.likeSocial(getActivity(), "youtube");
                break;

            case R.id.slid_btn_email:
                StaticData.sendEmail(getActivity());
                break;
            case R.id.slid_btn_website:
                StaticData.likeSocial(getActivity(), "website");
                break;
        }

    }

    /**
     * Toggles between ar_EG and en_US. The code is split at the underscore, so "ar_EG" becomes
     * language "ar" and country "EG". The button label is set to name the language it will switch
     * to next. Views already inflated keep their current text; only later resource lookups use the
     * new configuration.
     */
    private void switchLng() {
        String language_code;
        Resources res = getActivity().getResources();
// Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (conf.locale.toString().equalsIgnoreCase("en_US")) {
            language_code = "ar_EG";
            lng.setText("?");
        } else {
            lng.setText("en");
            language_code = "en_US";
        }
        conf.locale = new Locale(language_code.substring(0, 2), language_code.substring(3));
        // updateMenuTabs picks the titles by the default locale's language
        Locale.setDefault(conf.locale);
        res.updateConfiguration(conf, dm);
    }

    /**
     * Clears App.homeCats and adds "0" only when App.inhome is set, then asks the host to switch
     * content. The cast requires the host to be MainActivity.
     */
    private void onItemClick(TabModel tabModel, int pos) {
        App.homeCats.clear();
        if (App.inhome)
            App.homeCats.add("0");
        ((MainActivity) getActivity()).switchContent(tabModel, pos, true);
    }
}
