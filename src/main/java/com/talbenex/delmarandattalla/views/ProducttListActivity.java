/*
 * Shows the products of one category or one brand, as a grid or as a list, and lets the user
 * search all products by typed or spoken text. The PRO_TYPE extra picks category or brand, and the
 * saved "PRO" setting picks grid or list. onResume fetches the full list through workCat or
 * workBrand. Their AQuery callbacks build a ProductActAdapter and show only the view that matches
 * isGrid. Typing three or more characters runs workSearch, whose results replace the adapter on
 * screen; clearing the box puts the full-list adapter back. is_searching decides both which
 * adapter onProductClick reads from and what onResume reloads.
 */
package com.talbenex.delmarandattalla.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ProductActAdapter;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProducttListActivity extends MyActivity implements View.OnClickListener
{
    /**
     * Adapter for the full category or brand list. It is rebuilt on every successful render and
     * put back on screen when the search box is emptied.
     */
    private ProductActAdapter adapter;
    /**
     * The grid and the list are alternatives: every code path that shows one of them sets the
     * other to GONE.
     */
    private GridView progGrid;
    ListView proList;
    /**
     * Taken from the "id" extra. It is sent as the category id when proType is "cat" and as the
     * brand id otherwise, and it is passed on to the details screen.
     */
    long catId;
    AQuery aq;
    private String title = "";
    /**
     * Products parsed from the last successful category or brand answer.
     */
    ArrayList<Products> products;
    /**
     * True from onCreate until the end of the first onResume.
     */
    private boolean oncreate;
    TextWatcher watcher;
    EditText etSearch;
    /**
     * True while search results are on screen. It is set only when a search answer is applied, and
     * cleared by an emptied box or by a full-list render.
     */
    private boolean is_searching;
    /**
     * Adapter for the latest applied search answer; onProductClick reads it only while
     * is_searching is true.
     */
    private ProductActAdapter searchAdapter;
    /**
     * "cat", compared without case, selects the category request; any other value selects the
     * brand request.
     */
    private String proType;
    /**
     * Chooses TYPE_GRID or TYPE_LIST adapters and which of progGrid and proList is shown.
     */
    private boolean isGrid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_list);

        // With no saved setting the default "grid" applies, so the list layout is used only when
        // "PRO" holds some other value.
        String proDist = getSharedPreferences("settings_pref", MODE_PRIVATE).getString("PRO", "grid");
        if (proDist.equals("grid"))
        {
            isGrid = true;
        }

        act = this;
        aq = new AQuery(this);
        initialize();
        // The intent must carry extras; initialize reads them too, and getExtras() returning null
        // would stop the activity here.
        proType = getIntent().getExtras().getString(StaticData.PRO_TYPE);

        oncreate = true;

        etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                // One or two characters neither search nor restore the full list: "ab" leaves the
                // screen as it was, "abc" sends a search.
                if (s.length() > 2)
                {
                    workSearch(s);
                }
                else if (s.length() == 0)
                {
                    // An empty box ends searching and shows the full-list adapter again in
                    // whichever layout isGrid selects.
                    is_searching = false;

                    if (isGrid)
                    {
                        progGrid.setAdapter(adapter);
                        progGrid.setVisibility(View.VISIBLE);
                        proList.setVisibility(View.GONE);
                    }
                    else
                    {
                        progGrid.setVisibility(View.GONE);
                        proList.setVisibility(View.VISIBLE);
                        proList.setAdapter(adapter);

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // a search shown stays: its results are fetched again instead of the whole list
        if (is_searching)
        {
            workSearch(etSearch.getText());
        }
        else if (proType.equalsIgnoreCase("cat"))
        {
            // Passing true shows the progress indicator while the list loads.
            workCat(aq, true);
        }
        else
        {
            workBrand(aq, true);
        }
        // Runs after the request has been started, so the first load still counts as part of
        // creation.
        oncreate = false;

    }

    protected void workSearch(CharSequence s)
    {
        // The text is URL-encoded so that spaces or '&' cannot break the query, for example "red
        // shoes" is sent as "red%20shoes".
        String url = "http://shop.example/api/services?stid="
                + StaticData.StOR_NUMBER + "&action=prosearch&search=" + Uri.encode(s.toString());
        // Every keystroke past two characters starts its own request, so answers can arrive late
        // or out of order; the URL check in the callback filters them.
        aq.progress(bar).ajax(url, JSONArray.class,
                new AjaxCallback<JSONArray>()
                {
                    @Override
                    public void callback(String url, JSONArray object,
                                         AjaxStatus status)
                    {
                        super.callback(url, object, status);
                        // only the answer for the text now in the box (not a cleared box, nor an older text)
                        if (object != null && url.endsWith("=" + Uri.encode(etSearch.getText().toString())))
                        {
                            // Example: the user types "sho" and then "shoe"; the answer for "sho"
                            // has a URL ending in "=sho", which does not end with "=shoe", so it
                            // is dropped.
                            CommonFaced commonFaced = new CommonFaced();
                            ArrayList<Products> searchResutl = commonFaced
                                    .getSrchProducts(object.toString());

                            if (isGrid)
                            {
                                // A new adapter is built for each applied answer, so searchAdapter
                                // always matches the results now on screen.
                                searchAdapter = new ProductActAdapter(act,
                                        StaticData
                                                .getDeviceKey(ProducttListActivity.this),
                                        txtWish, ProductActAdapter.TYPE_GRID);
                                searchAdapter.setProducts(searchResutl);
                                proList.setVisibility(View.GONE);
                                progGrid.setVisibility(View.VISIBLE);
                                progGrid.setAdapter(searchAdapter);

                                // Set only after the search adapter is attached, so clicks map
                                // positions onto searchAdapter only once its items are the ones
                                // shown.
                                is_searching = true;

                            }
                            else
                            {
                                searchAdapter = new ProductActAdapter(act,
                                        StaticData
                                                .getDeviceKey(ProducttListActivity.this),
                                        txtWish, ProductActAdapter.TYPE_LIST);
                                searchAdapter.setProducts(searchResutl);
                                progGrid.setVisibility(View.GONE);
                                proList.setVisibility(View.VISIBLE);
                                proList.setAdapter(searchAdapter);

                                is_searching = true;
                            }

                        }
                    }
                });
    }

    /**
     * Finds the views, reads the "id" and "cattitle" extras, wires the voice button and routes
     * clicks on both views to onProductClick. It must run before onCreate adds the text watcher to
     * etSearch.
     */
    private void initialize()
    {
        progGrid = (GridView) findViewById(R.id.home_grid_products);
        proList = (ListView) findViewById(R.id.home_lv_products);
        StaticData.viewPage(this, String.valueOf(1));
        etSearch = (EditText) findViewById(R.id.view_et_search);

        ImageButton voiceSearch = (ImageButton) findViewById(R.id.view_voice_search);
        voiceSearch.setOnClickListener(this);
        Utils.settingVoiceSearch(this, voiceSearch);

        bar = (DotsProgressBar) findViewById(R.id.view_activity_progress);
        // getLong returns 0 when the "id" key is missing.
        catId = getIntent().getExtras().getLong("id");

        title = getIntent().getExtras().getString("cattitle");

        super.setTitle(title);
        proList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                // The position indexes whichever adapter is attached at the moment of the click.
                onProductClick(position);
            }
        });
        progGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                onProductClick(position);

            }
        });
    }

    /**
     * Picks the adapter that is on screen, then starts ProductsDetailsActivity with the product's
     * id, title and image, together with this screen's title, type and catId.
     */
    private void onProductClick(int position)
    {
        Intent intent = new Intent(ProducttListActivity.this,
                ProductsDetailsActivity.class);

        Products product;
        if (is_searching)
        {
            product = (Products) searchAdapter.getItem(position);
        }
        else
        {
            product = (Products) adapter.getItem(position);
        }
        intent.putExtra("pro_det_id", product.getPorId());
        intent.putExtra("cattitle", title);
        intent.putExtra("title", product.getTitle());
        intent.putExtra(StaticData.IMAGEZOOM, product.getImage());
        // Type and id are handed on so the details screen keeps the same category or brand
        // context.
        intent.putExtra(StaticData.PRO_TYPE, proType);
        intent.putExtra("id", catId);
        startActivity(intent);
    }

    /**
     * Requests the products of category catId for this store and device key. AQuery delivers the
     * answer to renderProductsCat by name, and showProg decides whether the progress indicator is
     * used.
     */
    public void workCat(AQuery aq, boolean showProg)
    {
        String devID = StaticData.getDeviceKey(this);
        String url = "http://shop.example/api/services?action=catpro&catid="
                + catId + "&stid=" + StaticData.StOR_NUMBER + "&clientkey=" + devID;

        if (showProg)
        {
            // The method name string must match renderProductsCat exactly, and that method must
            // stay public for AQuery to find it.
            aq.progress(bar).ajax(url, JSONArray.class, this,
                    "renderProductsCat");
        }
        else
        {
            aq.ajax(url, JSONArray.class, this, "renderProductsCat");
        }
    }

    // Invoked by AQuery by name as the callback of workCat
    public void renderProductsCat(String url, JSONArray json, AjaxStatus status)
    {
        // A null answer, from a failed request or an unparsable body, leaves the current views and
        // adapters as they are.
        if (json != null)
        {
            CommonFaced commonFaced = new CommonFaced();
            products = commonFaced.getProducts(json.toString());

            if (isGrid)
            {
                adapter = new ProductActAdapter(ProducttListActivity.this,
                        StaticData.getDeviceKey(ProducttListActivity.this),
                        txtWish, ProductActAdapter.TYPE_GRID);
                adapter.setProducts(products);
                adapter.notifyDataSetChanged();
                progGrid.setVisibility(View.VISIBLE);
                proList.setVisibility(View.GONE);
                progGrid.setAdapter(adapter);

                // A full-list render always replaces search results on screen, so searching is
                // turned off here even if text remains in the box.
                is_searching = false;
                bar.setVisibility(View.GONE);
            }
            else
            {
                adapter = new ProductActAdapter(ProducttListActivity.this,
                        StaticData.getDeviceKey(ProducttListActivity.this),
                        txtWish, ProductActAdapter.TYPE_LIST);
                adapter.setProducts(products);
                progGrid.setVisibility(View.GONE);
                proList.setVisibility(View.VISIBLE);
                proList.setAdapter(adapter);

                is_searching = false;

                // In list mode, any change of scroll state hides the soft keyboard of the search
                // box.
                proList.setOnScrollListener(new AbsListView.OnScrollListener()
                {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState)
                    {
                        Utils.hideSoftKey(act, etSearch);
                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount)
                    {

                    }
                });
            }
        }
    }

    /**
     * Same flow as workCat, but it asks for the brand's products, sending catId as brid, and its
     * answer goes to renderProductsBrands.
     */
    public void workBrand(AQuery aq, boolean showProg)
    {
        String devID = StaticData.getDeviceKey(this);
        String url = "http://shop.example/api/services?action=probrand&brid="
                + catId + "&stid=" + StaticData.StOR_NUMBER + "&clientkey=" + devID;
        if (showProg)
        {
            aq.progress(bar).ajax(url, JSONArray.class, this,
                    "renderProductsBrands");
        }
        else
        {
            aq.ajax(url, JSONArray.class, this, "renderProductsBrands");
        }
    }

    // Invoked by AQuery by name as the callback of workBrand
    public void renderProductsBrands(String url, JSONArray json,
                                     AjaxStatus status)
    {
        // A null answer leaves the current views and adapters unchanged.
        if (json != null)
        {
            CommonFaced commonFaced = new CommonFaced();
            products = commonFaced.getProducts(json.toString());
            if (isGrid)
            {
                adapter = new ProductActAdapter(ProducttListActivity.this,
                        StaticData.getDeviceKey(
                                ProducttListActivity.this), txtWish, ProductActAdapter.TYPE_GRID);
                adapter.setProducts(products);
                adapter.notifyDataSetChanged();
                progGrid.setAdapter(adapter);
                progGrid.setVisibility(View.VISIBLE);
                proList.setVisibility(View.GONE);
                // Like the category render, this ends any search state because the full list now
                // replaces the results.
                is_searching = false;
                bar.setVisibility(View.GONE);
            }
            else
            {
                adapter = new ProductActAdapter(ProducttListActivity.this,
                        StaticData.getDeviceKey(ProducttListActivity.this),
                        txtWish, ProductActAdapter.TYPE_LIST);
                adapter.setProducts(products);
                proList.setAdapter(adapter);
                progGrid.setVisibility(View.GONE);
                proList.setVisibility(View.VISIBLE);
                is_searching = false;
                // The scroll listener is attached only in list mode; the grid gets none.
                proList.setOnScrollListener(new AbsListView.OnScrollListener()
                {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState)
                    {
                        Utils.hideSoftKey(act, etSearch);
                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount)
                    {

                    }
                });
            }

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.view_voice_search:
                // The result comes back through onActivityResult under the same request code.
                Utils.promptSpeechInput(this, MyFragment.REQ_CODE_SPEECH_INPUT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // speech input request started in onClick
            case MyFragment.REQ_CODE_SPEECH_INPUT:
            {
                // A cancelled recognition or a missing result intent leaves the search box
                // untouched.
                if (resultCode == RESULT_OK && null != data)
                {
                    Utils.receivingSpeech(etSearch, data);
                }
                break;
            }
        }
    }

}
