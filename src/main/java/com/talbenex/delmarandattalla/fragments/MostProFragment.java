/*
 * Loads a product list for this store and this device from the web service into a ListView, and
 * opens a product's details screen when a row is tapped. onActivityCreated wires up the list, then
 * work sends the request, and renderProducts builds the adapter from the reply.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.ProductActAdapter;
import com.talbenex.delmarandattalla.models.Products;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.ProductsDetailsActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class MostProFragment extends MyFragment {

    Button btnBack, btnNoti;
    ListView proList;
    ArrayList<Products> products;
    TextWatcher watcher;
    /**
     * Static, so the adapter is shared by every instance; the row click listener reads products
     * from it by position.
     */
    static ProductActAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frgmnt_mostvisited, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showTabTitle(getClass().getName());
        if (savedInstanceState == null) {
            StaticData.viewPage(getActivity(), String.valueOf(14));
        }
        initialize();
        this.work();
    }


    private void initialize() {
        proList = (ListView) view.findViewById(R.id.products_list);
        proList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), ProductsDetailsActivity.class);
                // The tapped position indexes the adapter that renderProducts set, so the extras
                // belong to the same product the row shows.
                Products product = (Products) adapter.getItem(position);
                intent.putExtra("pro_det_id", product.getPorId());
                intent.putExtra("title", product.getTitle());
                intent.putExtra(StaticData.IMAGEZOOM, product.getImage());
                startActivity(intent);
            }
        });

    }

    public void work() {
        // The device key joins the store number in the query, so the reply is specific to this
        // device.
        String url = "https://www.storeapi.example/services?action=mustpro&stid=" + StaticData.StOR_NUMBER + "&clientkey=" + StaticData.getDeviceKey(getActivity());
        // The shared progress view is shown while loading, and renderProducts is found by name, so
        // it must keep this name and signature.
        aq.progress(MainActivity.progress).ajax(url, JSONArray.class, this, "renderProducts");
    }

    public void renderProducts(String url, JSONArray json, AjaxStatus status) {
        // On a failed request the array is null and the list keeps whatever it showed before.
        if (json != null) {

            CommonFaced commonFaced = new CommonFaced();
            products = commonFaced.getProducts(json.toString());
            adapter = new ProductActAdapter(getActivity(), StaticData.getDeviceKey(getActivity()), wishCount, 0);
            adapter.setProducts(products);
            proList.setAdapter(adapter);

        }
    }

}
