// Stand-in for OnMapReadyCallback (com.google.android.gms.maps) of Google Play services.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
