/*
 * Shows a route on a map from the device's current position to a destination passed in the
 * launching intent as "lat" and "long" extras, in an untitled window with a transparent background
 * that spans the screen width. onCreate wires the close button and creates a GPSTracker, then
 * finds or creates the SupportMapFragment and asks for its map asynchronously. When the map
 * arrives, the ready callback turns on the my-location layer and calls drawLine. drawLine moves
 * the camera and passes the coordinates to findDirections, which hands them with the map to a
 * GetDirectionsAsyncTask. The map field is set only in that callback, so drawLine and
 * findDirections must not run before it.
 */
package com.talbenex.delmarandattalla.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talbenex.delmarandattalla.MainActivity;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.location.GPSTracker;
import com.talbenex.delmarandattalla.utilities.location.GetDirectionsAsyncTask;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class AvalMapNavigator extends FragmentActivity {
	MapFragment mapFragment;
	SupportMapFragment smp;
	/**
	 * Assigned in the map-ready callback and null before it; drawLine and findDirections
	 * dereference it.
	 */
	GoogleMap map;
	Location location;
	protected boolean in_destroy;
	/**
	 * The store id from StaticData.StOR_NUMBER is appended once, when the activity instance is
	 * built.
	 */
	public String locUrl = "http://api.shopservice.example/services?"
			+ "action=branches&stid=" + StaticData.StOR_NUMBER;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws when the
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_map_navigator);
		Button closeBtn = (Button) findViewById(R.id.mapnavig_btn_close);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Final so that the map-ready callback below can use the same tracker.
		final GPSTracker gps = new GPSTracker(this);
		setLocationClient();

		smp = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapnavig_mapfragment));
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// If the layout has no map fragment already added at mapnavig_mapfragment, a new one is
		// put into the R.id.map container, and smp then points to it.
		if (smp == null || !smp.isAdded()) {
			smp = SupportMapFragment.newInstance();
			fragmentTransaction.replace(R.id.map, smp).commit();
		}
		// the commit above runs later, and the map is there only once the fragment has its view
		smp.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				if (map != null) {
					map.setMyLocationEnabled(true);
					// Without a usable location, the tracker's settings prompt is shown and no
					// route is drawn.
					if (gps.canGetLocation()) {
						// Bundle.getDouble returns 0.0 for a missing key, so an absent extra
						// becomes a destination coordinate of 0.0.
						Double lat = getIntent().getExtras().getDouble("lat");
						Double longitude = getIntent().getExtras().getDouble("long");
						// Any exception from the tracker or from drawLine ends in a long toast
						// instead of closing the screen.
						try {
							drawLine(gps.getLocation(), new LatLng(lat, longitude));
						} catch (Exception e) {
							Toast.makeText(AvalMapNavigator.this, getString(R.string.cant_get_loc), Toast.LENGTH_LONG)
									.show();
						}
					} else
						gps.showSettingsAlert();
				} else {
					map = smp.getMap();
				}
			}
		});
		// Hides the static progress view owned by MainActivity, which the caller presumably showed
		// before opening this screen.
		MainActivity.progress.setVisibility(View.GONE);
		setDisplay(this);
	}

	/**
	 * Jumps the camera to the start point at zoom 10, then animates to zoom 13 over 1000 ms, and
	 * requests a driving route. The caller must pass a non-null location, and the map must already
	 * be set.
	 */
	protected void drawLine( Location location, LatLng latLng) {
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location
				.getLatitude(), location.getLongitude()), 10));
		map.animateCamera(CameraUpdateFactory.zoomTo(13), 1000, null);
		findDirections(location.getLatitude(), location.getLongitude(),
				latLng.latitude, latLng.longitude, "driving");

	}

	/**
	 * Packs both coordinate pairs and the mode into string values under fixed keys, for example
	 * 31.25 becomes "31.25", and starts the directions task with this map. The task receives null
	 * as its last argument.
	 */
	public void findDirections(double fromPositionDoubleLat,
			double fromPositionDoubleLong, double toPositionDoubleLat,
			double toPositionDoubleLong, String mode) {
		Map<String, String> hmap = new HashMap<String, String>();
		hmap.put("user_current_lat", String.valueOf(fromPositionDoubleLat));
		hmap.put("user_current_long", String.valueOf(fromPositionDoubleLong));
		hmap.put("destination_lat", String.valueOf(toPositionDoubleLat));
		hmap.put("destination_long", String.valueOf(toPositionDoubleLong));
		hmap.put("directions_mode", mode);
		GetDirectionsAsyncTask asyncTask = new GetDirectionsAsyncTask(this,
				hmap, map, null);
		asyncTask.execute();
	}

	private void setDisplay(AvalMapNavigator activity) {
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.horizontalMargin = 15;
		layoutParams.verticalMargin = 10;
		Window window = getWindow();
		layoutParams.copyFrom(window.getAttributes());
		// Whatever the copied attributes held, width is then forced to match the parent and height
		// to wrap the content.
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}
	/**
	 * Builds a high-accuracy LocationRequest with a 5000 ms interval and a 1000 ms fastest
	 * interval. The request stays local to this method.
	 */
	private void setLocationClient() {
		LocationRequest mlocReq = LocationRequest.create();
		mlocReq.setFastestInterval(1000);
		mlocReq.setInterval(5000);
		mlocReq.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}
}
