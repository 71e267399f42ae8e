// Stand-in for CameraUpdate (com.google.android.gms.maps) of Google Play services: where a camera
// move ends (a target, or null to keep the target) and at which zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
