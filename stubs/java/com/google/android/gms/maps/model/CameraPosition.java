// Stand-in for CameraPosition (com.google.android.gms.maps.model) of Google Play services: where the
// map's camera looks and at which zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
