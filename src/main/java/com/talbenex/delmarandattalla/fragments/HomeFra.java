/*
 * Shows the store's category tree as a list with a search box above it. Each level is fetched from
 * the shop service with AQuery, whose named callbacks rebuild the list adapter. Tapping a category
 * first asks the service whether it holds products or subcategories, then either opens the product
 * list screen or loads the next level. Visited levels are kept in the shared App.homeCats stack,
 * which the Back key handler pops. Typing three or more characters swaps the list for product
 * search results, and is_searching tells the click handler which kind of item the list holds.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.CategoriesAdapter;
import com.talbenex.delmarandattalla.adapters.ProductActAdapter;
import com.talbenex.delmarandattalla.models.Category;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;
import com.talbenex.delmarandattalla.views.ProductsDetailsActivity;
import com.talbenex.delmarandattalla.views.ProducttListActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFra extends MyFragment implements View.OnClickListener {
    CategoriesAdapter adapter;
    CommonFaced faced;
    ListView catList;
    ArrayList<Category> categories;
    Category category;
    AQuery aq;
    /**
     * Last "type" read from a checkcat response: 1 means the category holds products, 0 means it
     * holds subcategories.
     */
    int type = 0;
    /**
     * URL of the subcategory level now shown, or "0" while the root list is shown. workSubCat
     * pushes it onto App.homeCats before going deeper, so a "0" on the stack marks the root level.
     */
    String prevUrl = "0";
    /**
     * Kept so that renderCategory can remove the previous watcher before it attaches a new one.
     */
    TextWatcher watcher;
    protected ProductActAdapter searchAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frgmnt_home, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showTabTitle(getClass().getName());
        initilize();
        getView().setFocusableInTouchMode(true);
        getView().setOnKeyListener(new View.OnKeyListener() {

            // Back walks up the stack of visited category levels
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the key-down event is acted on, so one press moves up one level; the single
                // & still evaluates both sides.
                if (keyCode == KeyEvent.KEYCODE_BACK & event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Trace: the stack starts as [root]; opening A gives [root, "0"]; opening B
                    // inside A gives [root, "0", urlA]. Back pops urlA and reloads A. Back again
                    // sees "0", clears the stack and reloads the root. A Back at [root] alone also
                    // clears and reloads, and once the stack is empty the press is left unhandled
                    // for the activity.
                    if (App.homeCats.size() > 1) {
                        if (App.homeCats.get(App.homeCats.size() - 1).equals("0")) {
                            App.homeCats.clear();
                            work("http://api.shop-services.example/services?action=cat&stid=" + StaticData.StOR_NUMBER, false);
                        } else {
                            // the level shown again is the one a deeper visit now comes back to
                            prevUrl = App.homeCats.remove(App.homeCats.size() - 1);
                            workSubCat(prevUrl, false);
                        }
                        handled = true;
                    } else if (App.homeCats.size() == 1) {
                        App.homeCats.clear();
                        work("http://api.shop-services.example/services?action=cat&stid=" + StaticData.StOR_NUMBER, false);
                        handled = true;
                    }
                }
                return handled;
            }
        });
        // Runs only on first creation, not when the fragment is restored with saved state.
        if (savedInstanceState == null) {
            StaticData.viewPage(getActivity(), String.valueOf(1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // App.inhome is true only while this fragment is between onResume and onPause.
        App.inhome = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        App.inhome = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the shared search field fires the watcher with empty text, which puts the
        // category list back and turns search mode off.
        MyFragment.etSearch.setText("");
    }

    private void initilize() {
        aq = new AQuery(getActivity());
        GridView gridView = (GridView) view.findViewById(R.id.catsFrag_gridview);
        catList = (ListView) view.findViewById(R.id.homeFrag_list_categories);
        // etSearch is a static field of MyFragment, so whichever fragment initialises last owns
        // it.
        MyFragment.etSearch = (EditText) view.findViewById(R.id.view_et_search);
        voiceSearch = (ImageButton) view.findViewById(R.id.view_voice_search);
        voiceSearch.setOnClickListener(this);
        catList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(position);
            }
        });
        // The root URL is pushed here, so the stack starts as [root] and the first Back on the
        // root list is consumed.
        work("http://api.shop-services.example/services?action=cat&stid=" + StaticData.StOR_NUMBER, true);
    }

    public void work(String url, boolean add2stack) {
        if (add2stack) {
            App.homeCats.add(url);
        }
        // AQuery looks up renderCategory on this object by name, so that method must stay public
        // with this (String, JSONArray, AjaxStatus) signature.
        aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this, "renderCategory");
    }

    /**
     * True while catList shows search results; onItemClicked uses it to decide whether an item is
     * a Products or a Category.
     */
    private boolean is_searching = false;

    public void renderCategory(String url, JSONArray json, AjaxStatus status) {

        // A null array means the request or parsing failed, and the current list is then left as
        // it is.
        if (json != null) {
            CommonFaced commonFaced = new CommonFaced();
            categories = commonFaced.getCategories(json.toString());
            adapter = new CategoriesAdapter(getActivity());
            adapter.setCategories(categories);
            catList.setAdapter(adapter);
            is_searching = false;
            MyFragment.etSearch.setVisibility(View.VISIBLE);
            catList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Any scroll hides the keyboard opened for the search field.
                    Utils.hideSoftKey(getActivity(), etSearch);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }
            });
            // one search watcher: the root list renders again on each return to the top
            etSearch.removeTextChangedListener(watcher);
            etSearch.addTextChangedListener(watcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Searches start at three characters. "ab" sends nothing, while "abc" sends a
                    // request, and each further keystroke sends another whose response replaces
                    // the list when it arrives. One or two characters leave the list unchanged.
                    if (s.length() > 2) {
                        workSearch(s);
                    } else if (s.length() == 0) {
                        // Restores the most recently loaded category level, because
                        // renderCategorySubCats also overwrites categories and adapter.
                        adapter.setCategories(categories);
                        catList.setAdapter(adapter);
                        is_searching = false;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    protected void workSearch(CharSequence s) {

        String query;
        try {
            // Example: "red shoes" becomes "red+shoes".
            query = URLEncoder.encode(s.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this raw-text fallback is not expected to
            // run.
            query = s.toString();
        }
        String url = "http://api.shop-services.example/services?stid=" + StaticData.StOR_NUMBER + "&action=prosearch&search=" + query;

        aq.progress(MainActivity.progress).ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray object, AjaxStatus status) {
                super.callback(url, object, status);
                Log.e("JSSSSSSSSSSSSSSSSSON", object + "");
                // A null response leaves whatever list is shown.
                if (object != null) {

                    ArrayList<Products> searchResutl = new CommonFaced()
                            .getSrchProducts(object.toString());
                    searchAdapter = new ProductActAdapter(getActivity(), StaticData
                            .getDeviceKey(getActivity()), wishCount, 0);
                    searchAdapter.setProducts(searchResutl);
                    catList.setAdapter(searchAdapter);
                    is_searching = true;
                }
            }
        });

    }

    public void workSubCat(String url, boolean add2stack) {
        if (add2stack) {
            // The level being left goes on the stack and url becomes the current level. Back calls
            // this with false so that popping does not push again.
            App.homeCats.add(prevUrl);
            prevUrl = url;
        }
        aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this, "renderCategorySubCats");
    }

    public void renderCategorySubCats(String url, JSONArray json, AjaxStatus status) {

        // Same rebuild as renderCategory, but the search field, scroll listener and watcher are
        // left as already set.
        if (json != null) {

            CommonFaced commonFaced = new CommonFaced();
            categories = commonFaced.getCategories(json.toString());
            adapter = new CategoriesAdapter(getActivity());
            adapter.setCategories(categories);
            catList.setAdapter(adapter);
            is_searching = false;

        }
    }

    private void onItemClicked(int position) {
        if (is_searching) {
            Intent intent = new Intent(getActivity(), ProductsDetailsActivity.class);
            // The search adapter is read directly because catList holds it while is_searching is
            // true.
            Products pro = (Products) searchAdapter.getItem(position);
            intent.putExtra("pro_det_id", pro.getPorId());
            intent.putExtra("title", pro.getTitle());
            intent.putExtra(StaticData.IMAGEZOOM, pro.getImage());
            startActivity(intent);
        } else {

            // Kept in a field because renderCategoryCheck needs its id and title after the
            // asynchronous check returns; a second tap before then overwrites it.
            category = (Category) catList.getAdapter().getItem(position);
            workListItem(category.getId());
        }
    }

    /**
     * Id of the category last sent to checkcat, used to build the subcategory URL when the answer
     * is 0.
     */
    private long catID = 0;

    public void workListItem(long catid) {
        catID = catid;
        String url = "http://api.shop-services.example/services?action=checkcat&stid=" + StaticData.StOR_NUMBER + "&catid=" + catid;
        aq.progress(MainActivity.progress).ajax(url, JSONObject.class, this, "renderCategoryCheck");
    }

    public void renderCategoryCheck(String url, JSONObject json, AjaxStatus status) {
        if (json != null) {

            try {
                // getInt throws JSONException when "type" is missing or not a number, and the
                // catch below only logs it. Any value other than 0 or 1 is ignored as well.
                JSONObject object = new JSONObject(json.toString());
                type = object.getInt("type");
                if (type == 1) {
                    // Category holds products: open the product list
                    Intent intent = new Intent(getActivity(), ProducttListActivity.class);
                    intent.putExtra("id", category.getId());
                    intent.putExtra("cattitle", category.getTitle());
                    intent.putExtra(StaticData.PRO_TYPE, "cat");
                    startActivity(intent);
                } else if (type == 0) {
                    // Category holds subcategories: load them
                    workSubCat("http://api.shop-services.example/services?action=catpro&stid=" + StaticData.StOR_NUMBER + "&catid=" + catID, true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_voice_search:
                // REQ_CODE_SPEECH_INPUT lets the recognizer's result be matched to this request.
                Utils.promptSpeechInput(getActivity(), REQ_CODE_SPEECH_INPUT);
                break;
        }
    }
}
