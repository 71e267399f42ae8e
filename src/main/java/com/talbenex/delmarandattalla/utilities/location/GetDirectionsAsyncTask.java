/*
 * Builds a directions request from the params map, reads the JSON reply on a background thread and
 * turns the first route's first leg into a list of points. onPostExecute then runs on the UI
 * thread: it clears the map, re-adds the branch markers, draws the points as one blue line and
 * moves the camera to their average. Any failure in the background yields null, which
 * onPostExecute treats as nothing to draw, leaving the map as it was.
 */
package com.talbenex.delmarandattalla.utilities.location;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.talbenex.delmarandattalla.models.Branches;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the directions service for the route between the user's position and a destination, then
 * redraws the map: the branches' markers (when given) and the route, with the camera on the route.
 * The map keys are user_current_lat, user_current_long, destination_lat, destination_long and
 * directions_mode (e.g. "driving").
 */
public class GetDirectionsAsyncTask extends AsyncTask<Void, Void, ArrayList<LatLng>> {

	private static final String DIRECTIONS_URL = "http://maps.googleapis.com/maps/api/directions/json?";

	private Activity activity;
	private Map<String, String> params;
	private GoogleMap map;
	private ArrayList<Branches> branches;

	public GetDirectionsAsyncTask(Activity activity, Map<String, String> params, GoogleMap map,
			ArrayList<Branches> branches) {
		this.activity = activity;
		this.params = params;
		this.map = map;
		this.branches = branches;
	}

	/** The route's points: the first step's start, then every step's end; null when there is no route. */
	@Override
	protected ArrayList<LatLng> doInBackground(Void... voids) {
		// Values are joined in as given, without URL encoding; a missing key appears as the text
		// null.
		String url = DIRECTIONS_URL + "origin=" + params.get("user_current_lat") + ","
				+ params.get("user_current_long") + "&destination=" + params.get("destination_lat") + ","
				+ params.get("destination_long") + "&mode=" + params.get("directions_mode");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				body.append(line);
			reader.close();

			// Only routes[0].legs[0] is read; an empty routes array throws a JSONException, caught
			// below, so the result is null.
			JSONArray steps = new JSONObject(body.toString()).getJSONArray("routes").getJSONObject(0)
					.getJSONArray("legs").getJSONObject(0).getJSONArray("steps");
			ArrayList<LatLng> points = new ArrayList<LatLng>();
			for (int i = 0; i < steps.length(); i++) {
				JSONObject step = steps.getJSONObject(i);
				// Each step starts where the previous one ended, so only the first step's start is
				// added; three steps give four points.
				if (i == 0)
					points.add(latLng(step.getJSONObject("start_location")));
				points.add(latLng(step.getJSONObject("end_location")));
			}
			return points;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static LatLng latLng(JSONObject location) throws org.json.JSONException {
		return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
	}

	@Override
	protected void onPostExecute(ArrayList<LatLng> points) {
		if (points == null || points.isEmpty() || activity.isFinishing())
			return;
		// clear also removes the markers, which is why the branches are added again.
		map.clear();
		if (branches != null) {
			for (Branches branch : branches) {
				map.addMarker(new MarkerOptions().position(new LatLng(branch.getLat(), branch.getLang()))
						.title(branch.getName()).snippet(branch.getAddress()));
			}
		}
		map.addPolyline(new PolylineOptions().add(points.toArray(new LatLng[0])).width(5).color(Color.BLUE));

		// The camera centre is the plain mean of the points, e.g. (10,20) and (12,24) give
		// (11,22), shown at zoom 11 over a 3000 ms animation.
		double lat = 0, lng = 0;
		for (LatLng p : points) {
			lat += p.latitude;
			lng += p.longitude;
		}
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(lat / points.size(), lng / points.size()), 11.f), 3000, null);
	}
}
