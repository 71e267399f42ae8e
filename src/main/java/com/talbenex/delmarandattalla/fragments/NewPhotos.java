/*
 * Loads the store's new photos into a grid and opens a full-screen photo slider when one is
 * tapped. initilize builds the feed URL, wires the grid and then calls work, whose anonymous
 * callback passes a non-null reply to renderPhotos. The same URL is shared by the request and the
 * tap handler.
 */
package com.talbenex.delmarandattalla.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.adapters.PhotosAdapter;
import com.talbenex.delmarandattalla.models.NewPhoto;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.views.PhotoAlbum_FullScSlider;

import java.util.ArrayList;

import org.json.JSONArray;

public class NewPhotos extends MyFragment {


    GridView photosGrid;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frgmnt_newphotos, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initilize();
        showTabTitle(getClass().getName());
        if (savedInstanceState == null) {
            StaticData.viewPage(getActivity(), String.valueOf(32));
        }
    }

    private void initilize() {
        // Built first because both work and the tap handler read it; calling work before this
        // would send a null URL.
        url = "http://www.storeapi.example/services?" + StaticData.ACTION + "=newphotos&stid=" + StaticData.StOR_NUMBER;
        photosGrid = (GridView) view.findViewById(R.id.newphotos_gridview);
        photosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(getActivity(), PhotoAlbum_FullScSlider.class);
                // The slider receives the feed URL and the tapped index, not the photo itself.
                intent.putExtra("url", url);
                intent.putExtra("position", pos);
                startActivity(intent);
            }
        });
        this.work();
    }

    public void work() {
        // An anonymous callback is used here instead of a method named by string, so renderPhotos
        // can be renamed freely.
        aq.progress(MainActivity.progress).ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray object, AjaxStatus status) {
                // The base callback runs before the result is checked.
                super.callback(url, object, status);
                // A failed request gives a null array, and the grid is then left as it was.
                if (object != null)
                    renderPhotos(object);

            }

        });
    }

    public void renderPhotos(JSONArray json) {
        CommonFaced commonFaced = new CommonFaced();
        ArrayList<NewPhoto> newPhotos = commonFaced.parseNewPhotos(json);
        // A new adapter is built for every reply, replacing the grid's contents.
        PhotosAdapter adapter = new PhotosAdapter(getActivity(), newPhotos);
        photosGrid.setAdapter(adapter);

    }

}
