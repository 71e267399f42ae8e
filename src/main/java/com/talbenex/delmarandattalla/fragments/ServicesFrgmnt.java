/*
 * Fetches the store's service list as a JSON array, turns it into Services items and shows each
 * one as a list row with a title, a description and an image. onActivityCreated finds the
 * ListView, starts the request through work() and attaches a click handler. AQuery later calls
 * renderServices by name, and that method installs the adapter. Tapping a row opens
 * ServiceDetailsActivity with that item's id, title and image.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Services;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.ServiceDetailsActivity;

import org.json.JSONArray;

public class ServicesFrgmnt extends MyFragment {
    private ListView listService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frgmnt_service, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showTabTitle(getClass().getName());
        // The AQuery instance is created here, before work() needs it for the request.
        aq = new AQuery(getActivity());
        // This lookup runs here because onCreateView has already stored the inflated layout in the
        // shared view field.
        this.listService = ((ListView) this.view.findViewById(R.id.serviceFrag_list_service));
        work();
        this.listService.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is the Services object itself, so the fragment keeps no
                // separate list of its own.
                Services serv = (Services) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ServicesFrgmnt.this.getActivity(), ServiceDetailsActivity.class);
                intent.putExtra("id", serv.getId());
                intent.putExtra("title", serv.getTitle());
                // The image is sent under the StaticData.IMAGEZOOM key, and the receiving activity
                // must read that same key.
                intent.putExtra(StaticData.IMAGEZOOM, serv.getImage());
                ServicesFrgmnt.this.startActivity(intent);
            }
        });
        // The page view is reported only on a first creation; a restore with saved state passes a
        // non-null bundle and skips it.
        if (savedInstanceState == null)
            StaticData.viewPage(getActivity(), String.valueOf(2));
    }

    public void work() {
        final String url = "http://www.appe.me/appe/services?action=services&stid=" + StaticData.StOR_NUMBER;
        // AQuery shows MainActivity.progress while the request runs, then calls the public method
        // named renderServices on this fragment by reflection. That method must keep its name and
        // its (String, JSONArray, AjaxStatus) signature.
        this.aq.progress(MainActivity.progress).ajax(url, JSONArray.class,
                ServicesFrgmnt.this, "renderServices");
    }

    public void renderServices(String url, JSONArray json, AjaxStatus status) {
        // A null array means the request or the parsing failed; the list then gets no adapter and
        // stays empty.
        if (json != null) {
            CommonFaced cf = new CommonFaced();
            final ArrayAdapter<Services> adapter = new ArrayAdapter<Services>(ServicesFrgmnt.this.getActivity(),
                    R.layout.row_lv_cat, cf.getServices(json.toString())) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A row is inflated only when no recycled view is given. The ViewHolder stored
                    // as the tag spares reused rows from repeated findViewById calls.
                    if (null == convertView) {
                        ViewHolder holder = new ViewHolder();
                        LayoutInflater inflater = (LayoutInflater) ServicesFrgmnt.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = inflater.inflate(R.layout.row_lv_cat, parent, false);
                        holder.txtTitle = (TextView) convertView.findViewById(R.id.catRow_txt_name);
                        holder.txtDesc = (TextView) convertView.findViewById(R.id.catRow_txt_desc);
                        holder.imgbar = (ProgressBar) convertView.findViewById(R.id.view_item_progress);
                        holder.ivSerImage = (ImageView) convertView.findViewById(R.id.item_iv_image);
                        convertView.setTag(holder);
                    }
                    Services item = getItem(position);
                    ViewHolder holder = (ViewHolder) convertView.getTag();
                    holder.txtTitle.setText(item.getTitle());
                    holder.txtDesc.setText(item.getDesc());
                    // The image is loaded on every bind, so a recycled row shows the current
                    // item's picture and not the one it showed before.
                    App.loadImg(ServicesFrgmnt.this.getActivity(), item.getImage(), holder.imgbar, holder.ivSerImage);
                    return convertView;
                }
            };
            this.listService.setAdapter(adapter);
        }
    }

    private class ViewHolder {
        protected TextView txtTitle, txtDesc;
        protected ProgressBar imgbar;
        protected ImageView ivSerImage;
    }
}
