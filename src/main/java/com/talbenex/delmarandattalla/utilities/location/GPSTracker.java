package com.talbenex.delmarandattalla.utilities.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The phone's location from Android's LocationManager: the last known fix of the GPS provider, or
 * else of the network provider. Each look asks the enabled providers for a fresh fix too.
 */
public class GPSTracker implements LocationListener {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	private final Context context;
	private final LocationManager locationManager;
	private Location location;
	private boolean canGetLocation;

	public GPSTracker(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		getLocation();
	}

	/**
	 * True when GPS or network location is on
	 */
	public boolean canGetLocation() {
		return canGetLocation;
	}

	/**
	 * The newest known location, or null while no provider has a fix
	 */
	public Location getLocation() {
		canGetLocation = false;
		Location last = null;
		for (String provider : PROVIDERS) {
			if (locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				locationManager.requestSingleUpdate(provider, this, null);
				if (last == null)
					last = locationManager.getLastKnownLocation(provider);
			}
		}
		if (last != null)
			location = last;
		return location;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	/**
	 * Tells the user that location is off and offers to open the location settings
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(context)
				.setTitle("Location is off")
				.setMessage("Turn on GPS or network location in the settings to find the way.")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
