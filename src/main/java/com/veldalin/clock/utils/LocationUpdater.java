/*
 * A single location listener whose every callback stores a location through
 * ClockHelper.saveLocation. Provider enable, disable and status events store that provider's last
 * known fix, while a location change stores the new one. The static context is replaced on each
 * getInstance call, so saves use the most recent caller's context, while the LocationManager comes
 * from the first caller.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationUpdater implements LocationListener {
	private static LocationUpdater instance;
	private static LocationManager locationManager;
	private static Context context;

	@Override
	public void onProviderDisabled(String provider) {
		// getLastKnownLocation reads the static manager, so getInstance must have run first; the
		// fix may be null when the provider has none.
		ClockHelper.saveLocation(locationManager.getLastKnownLocation(provider), context);
	}

	@Override
	public void onProviderEnabled(String provider) {
		ClockHelper.saveLocation(locationManager.getLastKnownLocation(provider), context);
	}

	@Override
	public void onLocationChanged(Location location) {
		ClockHelper.saveLocation(location, context);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		ClockHelper.saveLocation(locationManager.getLastKnownLocation(provider), context);
	}

	public synchronized static LocationUpdater getInstance(Context ctx) {
		context = ctx;
		if (instance == null) { 
			instance = new LocationUpdater();
		}
		if (locationManager == null) {
			locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		}
		return instance;
	}
}
