package com.elsavia.seasonalfoods.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * The device position at the time of construction, taken from the newest last known fix of the
 * enabled location providers. It does not wait for a new fix: with no fix, or without the
 * location permission, latitude and longitude are both 0.
 */
public class GPSTracker {

	private double latitude;
	private double longitude;

	public GPSTracker(Context context) {
		Location location = getLastKnownLocation(context);
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	private static Location getLastKnownLocation(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}
}
