/*
 * Shows the store's branches on a Google map, opens a detail dialog when a branch marker's info
 * window is tapped, and can request a driving route from the device's location to that branch.
 * Control runs from onActivityCreated and onResume into setUpMapIfNeeded, whose map callback
 * onMapReady starts the branch download; branchesCallback parses the reply, drops a marker per
 * branch and centres the camera on them. Each branch's fax, opening hours and phone are stored in
 * the "locdata" SharedPreferences under the branch name, and openLocationDialog reads them back
 * for the tapped marker. The map field is shared by every step and is cleared in onDestroyView.
 */
package com.talbenex.delmarandattalla.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.Branches;
import com.talbenex.delmarandattalla.utilities.CommonFaced;
import com.talbenex.delmarandattalla.utilities.MyFragment;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.location.GPSTracker;
import com.talbenex.delmarandattalla.utilities.location.GetDirectionsAsyncTask;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class LocationFrgmnt extends MyFragment implements OnMapReadyCallback {

    View view;
    private GoogleMap map;
    /**
     * True from onResume until onDestroyView; branchesCallback checks it so a reply that arrives
     * after the view is gone draws nothing.
     */
    private boolean is_running;
    private LocationRequest mlocReq;
    private MapFragment mapFragment;
    private GPSTracker gps;
    Location location;
    /**
     * Null until the first branch reply is parsed; findDirections hands it to the directions task.
     */
    ArrayList<Branches> branchs;
    /**
     * Written each time a dialog opens and read later by that dialog's call button.
     */
    private String brPhone = "";


    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        try{
            // If inflation throws, view keeps its earlier value, which is null on first creation.
            view = inflater.inflate(R.layout.frgmnt_location, null, false);
        }catch(InflateException e){}
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        initial();
        showTabTitle(getClass().getName());
        // The page-view call runs only on a fresh start, not when the fragment is restored from
        // saved state.
        if (savedInstanceState == null) {
            StaticData.viewPage(getActivity(),String.valueOf(18));
        }
    }

    /**
     * Initialize some views and variables
     */
    private void initial(){
        MainActivity.progress.setVisibility(View.GONE);

        gps = new GPSTracker(getActivity());

                setLocationClient();

        setRetainInstance(false);
        setUpMapIfNeeded();
    }

    @Override
    public void onResume(){
        super.onResume();
        is_running = true;
        // Runs again on every resume; if the map is already set, onMapReady receives the same
        // instance and returns early, so branches are not fetched twice.
        setUpMapIfNeeded();
    }



    private void setUpMapIfNeeded() {
        // Reuses a map fragment already attached under R.id.map and adds a new one only when none
        // is found, so the map is never stacked twice.
        if (map == null) {
            mapFragment=(MapFragment)getChildFragmentManager()
                    .findFragmentById(R.id.map);
            if (mapFragment == null) {
                mapFragment = new MapFragment();
                getChildFragmentManager().beginTransaction().add(R.id.map, mapFragment).commit();
            }
            mapFragment.getMapAsync(this);
        }else{
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Intreval and request of rational phone location...
     */

    private void setLocationClient() {
        mlocReq=LocationRequest.create();

        mlocReq.setFastestInterval(1000);
        // Both intervals are in milliseconds: updates every 5000 ms, never faster than 1000 ms.
        mlocReq.setInterval(5000);
        mlocReq.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     *method to build the request for drawing the route
     */

    public void findDirections(double fromPositionDoubleLat, double fromPositionDoubleLong,
                               double toPositionDoubleLat, double toPositionDoubleLong, String mode){

        Map<String, String> hmap = new HashMap<String, String>();
        // Coordinates go as decimal text from String.valueOf; for example 31.5 becomes "31.5".
        hmap.put("user_current_lat", String.valueOf(fromPositionDoubleLat));
        hmap.put("user_current_long", String.valueOf(fromPositionDoubleLong));
        hmap.put("destination_lat", String.valueOf(toPositionDoubleLat));
        hmap.put("destination_long", String.valueOf(toPositionDoubleLong));
        hmap.put("directions_mode", mode);

        GetDirectionsAsyncTask asyncTask = new GetDirectionsAsyncTask(getActivity(), hmap, map,branchs);
        // The route is fetched and drawn asynchronously after execute, on the map and branch list
        // passed in.
        asyncTask.execute();
    }




    /**
     * Method to zoom camera to the draw map
     */
    private void zoomCameraToLine(List<LatLng> points) {
        if (points.isEmpty())
            return; // no branches: the camera stays where it is
        // The camera target is the plain mean of all points; for (10, 20) and (12, 24) it is (11,
        // 22).
        double x = 0;
        double y = 0;
        for (LatLng p : points) {
            x += p.longitude;
            y += p.latitude;
        }
        // Animates to zoom 11 over 3000 ms with no completion callback.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(y / points.size(), x / points.size()), 11.f), 3000, null);
    }

    public void asyncBranches() {
        String url="http://www.storeapi.example/services?action=branches&stid="+StaticData.StOR_NUMBER;
        // AQuery calls back by method name, so branchesCallback must stay public with this exact
        // name and signature.
        aq.ajax(url, JSONArray.class, this, "branchesCallback");
    }

    public void branchesCallback(String url, JSONArray json, AjaxStatus status) {
        // A failed request gives a null array, and then nothing is parsed or drawn.
        if (json != null) {
            CommonFaced faced = new CommonFaced();
            branchs = faced.getAllBranches(json.toString());
            if (is_running) {
                if (map != null) {
                    // Markers are drawn first and the camera moves after; both need a live map, so
                    // a reply arriving before onMapReady only stores the list.
                    drawBranchsOnMap(branchs);
                    zoomToBranches(branchs);
                }
            }
        }
    }

    private void zoomToBranches(ArrayList<Branches> branchs) {
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < branchs.size(); i++) {
            points.add(new LatLng(branchs.get(i).getLat(), branchs.get(i).getLang()));
        }
        zoomCameraToLine(points);
    }

    /***
     * Method to Draw markers for branch on the location map *
     */
    private void drawBranchsOnMap(ArrayList<Branches> branchs) {

        SharedPreferences pref = getActivity().getSharedPreferences("locdata", Context.MODE_PRIVATE);

        for (int x = 0; x < branchs.size(); x++) {
            LatLng latLng = new LatLng(branchs.get(x).getLat(), branchs.get(x).getLang());
            MarkerOptions marker = new MarkerOptions();
            marker.position(latLng);
            marker.title(branchs.get(x).getName());
            marker.snippet(branchs.get(x).getAddress());
            map.addMarker(marker);
            // The adapter and click listener are set again for every branch, and the one set last
            // stays in effect; the listener works from the clicked marker, so the dialog always
            // shows that marker's own branch.
            map.setInfoWindowAdapter(infoWindow());
            map.setOnInfoWindowClickListener(onInfoClicked(branchs.get(x)));

            // Each value carries its own prefix so the three can share one string set and still be
            // told apart when read back.
            Set<String> branchSet = new HashSet<String>(4);

            branchSet.add("FAX" + branchs.get(x).getFax());
            branchSet.add("OPHRS" + branchs.get(x).getOpHrs());
            branchSet.add("PHONE" + branchs.get(x).getPhone());
            // Keyed by branch name, the same text openLocationDialog reads back from the marker
            // title, so branches sharing a name share one entry and the last one written wins.
            pref.edit().putStringSet(marker.getTitle(), branchSet).commit();
        }

    }

    @Override
    public void onDestroyView(){
        removeParent();

        is_running = false;
        // Clearing the map lets the next onMapReady, after the view is rebuilt, pass its
        // same-instance check and fetch the branches again.
        map = null;
        super.onDestroyView();
    }

    /**
     * Removing the inflated views from parent
     */
    private void removeParent() {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
    }

    /**
     * Method to build the info window contents of a branch marker
     */
    private GoogleMap.InfoWindowAdapter infoWindow() {
        GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here makes the map keep its default window frame and fill it with
                // getInfoContents.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view =getActivity().getLayoutInflater().inflate(R.layout.location_info_window,null);
                TextView txtTitle =(TextView)view.findViewById(R.id.loaction_txt_title);
                txtTitle.setText(marker.getTitle());
                TextView txtAddress = (TextView)view.findViewById(R.id.loaction_txt_address);
                txtAddress.setText(marker.getSnippet());
                return view;

            }
        };
        return infoWindowAdapter;
    }

    /***
     * Method open the dialog that show the branch detail when the info window is clicked
     */


    private GoogleMap.OnInfoWindowClickListener onInfoClicked(Branches branches) {

        GoogleMap.OnInfoWindowClickListener windowClickListener =new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                openLocationDialog(marker);
            }
        };

        return windowClickListener;
    }


    private void openLocationDialog(final Marker marker) {
        SharedPreferences pref = getActivity().getSharedPreferences("locdata", Context.MODE_PRIVATE);


        final Dialog dialog =new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_location);
        TextView txtTitle =(TextView)dialog.findViewById(R.id.locationDialog_txt_title);
        TextView txtPhone = (TextView)dialog.findViewById(R.id.locationDialog_txt_phone);
        TextView lblPhone = (TextView)dialog.findViewById(R.id.locationDialog_lbl_phone);
        TextView txtFax= (TextView)dialog.findViewById(R.id.locationDialog_txt_fax);
        TextView lblFax= (TextView)dialog.findViewById(R.id.locationDialog_lbl_fax);
        TextView txtOpening =(TextView)dialog.findViewById(R.id.locationDialog_txt_opening);
        TextView lblOpening =(TextView)dialog.findViewById(R.id.locationDialog_lbl_opening);
        Button btnCallBranch=(Button)dialog.findViewById(R.id.locationDialog_btn_callBranch);
        Button btnNavget =(Button)dialog.findViewById(R.id.locationDialog_btn_navigate);



        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Each button takes half the screen width minus 50 px; on a 1080 px wide screen that is
        // 490 px.
        final int targetRes = (width / 2)-50;

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnCallBranch.getLayoutParams().width=targetRes;
        btnNavget.getLayoutParams().width=targetRes;

        txtTitle.setText(marker.getTitle());

        String fx = "";
        String opening = "";
        // Null when nothing was stored for this title; fax, phone and opening hours then stay
        // empty and their rows are hidden.
        Set<String> branchSet = pref.getStringSet(marker.getTitle(), null);

        if (branchSet != null) {
            String[] ret = branchSet.toArray(new String[0]);
            fx = getFax(ret);
            brPhone = getPH(ret);
            opening = getOPHRs(ret);

        }
        // An empty phone hides its label, value and call button, so no call can be offered without
        // a number.
        if(TextUtils.isEmpty(brPhone)){
            lblPhone.setVisibility(View.GONE);
            txtPhone.setVisibility(View.GONE);
            btnCallBranch.setVisibility(View.GONE);

        }

        txtPhone.setText(brPhone);

        if(TextUtils.isEmpty(fx)){
            txtFax.setVisibility(View.GONE);
            lblFax.setVisibility(View.GONE);
        }
        txtFax.setText(fx);

        if(TextUtils.isEmpty(opening)){
            lblOpening.setVisibility(View.GONE);
            txtOpening.setVisibility(View.GONE);

        }
        txtOpening.setText(opening);

        btnCallBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field is checked again on click because every opened dialog writes brPhone.
                if(!TextUtils.isEmpty(brPhone)){

                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+brPhone));
                    getActivity().startActivity(callIntent);
                }

            }
        });
        btnNavget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes before routing so the map and route stay visible.
                dialog.dismiss();
                if(gps.canGetLocation()){
                    try{
                        drawLine(gps.getLocation(),marker.getPosition());
                    }catch(Exception e){

                        // If reading the GPS position throws, the location field is used when set;
                        // otherwise the user only gets a message.
                        if(location!=null){
                            drawLine(location,marker.getPosition());
                        }else{
                            Toast.makeText(getActivity(), getString(R.string.cant_get_loc), Toast.LENGTH_LONG).show();
                        }
                    }

                }else{
                    gps.showSettingsAlert();
                }

            }
        });

        dialog.show();

    }

    /**
     * Returns the first entry starting with "FAX" with that prefix removed, e.g. "FAX123" gives
     * "123", or "" when none matches; getPH and getOPHRs below work the same way with their own
     * prefixes.
     */
    String getFax(String[] ret) {
        for (String res : ret) {
            if (res.startsWith("FAX"))
                return res.replaceFirst("FAX", "");
        }
        return "";
    }
    String getPH(String[] ret){
        for (String res : ret) {
            if (res.startsWith("PHONE"))
                return res.replaceFirst("PHONE", "");
        }
        return "";
    }
    String getOPHRs(String[] ret) {
        for (String res : ret) {
            if (res.startsWith("OPHRS"))
                return res.replaceFirst("OPHRS", "");
        }
        return "";
    }


    /**
     * Jumps to the user's position at zoom 10, animates to zoom 13 over 1000 ms, then requests a
     * driving route to the branch.
     */
    protected void drawLine(Location location,LatLng latLng) {

        this.map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(),location.getLongitude()),
                        10
                )
        );
        this.map.animateCamera(CameraUpdateFactory.zoomTo(13), 1000, null);
        findDirections(
                location.getLatitude(),
                location.getLongitude(),
                latLng.latitude,
                latLng.longitude,
                "driving");

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // onMapReady can fire twice with the same map, once from initial and once from onResume;
        // this check keeps that from fetching branches again.
        if (this.map == googleMap)
            return; // a map already set up has its branches: none are fetched and drawn again
        this.map = googleMap;
        if (this.map != null) {
            // The branch fetch starts only once a map exists, since the callback draws on it.
            asyncBranches();
            this.map.setMyLocationEnabled(true);
        } else {
            Toast.makeText(getActivity(), "Map is Null", Toast.LENGTH_LONG).show();
        }
    }
}// end Class
