// Stand-in for SupportMapFragment (com.google.android.gms.maps) of Google Play services: a support-v4
// Fragment with one GoogleMap stand-in, whose view is a plain empty view. As on a phone, the map is
// there only once the fragment has its view: getMap() is null before, getMapAsync waits for it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();
	private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		deliver();
		return map.createView(getActivity());
	}

	/** The map, or null while the fragment has no view yet */
	public GoogleMap getMap() {
		return getView() == null ? null : map;
	}

	/** Hands the map to the callback on the main thread, once the fragment has its view */
	public void getMapAsync(OnMapReadyCallback callback) {
		waiting.add(callback);
		if (getView() != null)
			deliver();
	}

	private void deliver() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				while (!waiting.isEmpty())
					waiting.remove(0).onMapReady(map);
			}
		});
	}
}
