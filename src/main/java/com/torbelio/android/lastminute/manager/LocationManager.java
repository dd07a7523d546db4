/*
 * Finds one device position per request. It first checks the permission, then takes the first
 * cached fix of the network provider, then of GPS. Only when neither has one does it listen on the
 * first enabled provider, and that listener removes itself after its first update. Each fix found
 * is kept in lastResult for isLocated and getLocationResult. At most one listener is pending,
 * since a new request or stopLocation removes the old one.
 */
package com.torbelio.android.lastminute.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device position, from the system's last known fix or else one new fix of the network or GPS
 * provider.
 */
public class LocationManager {

	/** No location permission. */
	public static final int ERROR_NO_PERMISSION = 1;
	/** No provider is enabled. */
	public static final int ERROR_NO_PROVIDER = 2;

	private final Context context;
	private final android.location.LocationManager systemManager;
	private LocationResult lastResult;
	/**
	 * The listener of the fix in progress, or null; it is kept so stopLocation can remove it.
	 */
	private LocationListener pendingListener;

	public LocationManager(Context context) {
		this.context = context.getApplicationContext();
		this.systemManager = (android.location.LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean isLocated() {
		return lastResult != null;
	}

	public LocationResult getLocationResult() {
		return lastResult;
	}

	public void startLocation(LocationCallback callback) {
		requestLocation(callback);
	}

	public void requestLocation(final LocationCallback callback) {
		callback.onLocationStart();
		// Fine or coarse permission is enough. onLocationStart has already run, so the callback
		// gets start and then failure.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			callback.onLocationFailed(ERROR_NO_PERMISSION);
			return;
		}
		String provider = null;
		// Network comes before GPS both for the cached fix and for the provider to listen on. With
		// both enabled and no cached fix, the network provider is chosen.
		for (String name : new String[]{android.location.LocationManager.NETWORK_PROVIDER, android.location.LocationManager.GPS_PROVIDER}) {
			if (!systemManager.isProviderEnabled(name)) {
				continue;
			}
			if (provider == null) {
				provider = name;
			}
			Location last = systemManager.getLastKnownLocation(name);
			if (last != null) {
				callback.onLocationSuccess(onLocation(last));
				return;
			}
		}
		if (provider == null) {
			callback.onLocationFailed(ERROR_NO_PROVIDER);
			return;
		}
		// Removes a listener left from an earlier request, so two never run at once.
		stopLocation();
		pendingListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				stopLocation();
				callback.onLocationSuccess(onLocation(location));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		// Zero time and distance ask for the first update as soon as possible, delivered on the
		// main thread.
		systemManager.requestLocationUpdates(provider, 0L, 0f, pendingListener, Looper.getMainLooper());
	}

	public void stopLocation() {
		if (pendingListener != null) {
			systemManager.removeUpdates(pendingListener);
			pendingListener = null;
		}
	}

	private LocationResult onLocation(Location location) {
		// Each fix replaces the kept result.
		lastResult = new LocationResult(location.getLatitude(), location.getLongitude());
		return lastResult;
	}

	public static class LocationResult {
		public final double latitude;
		public final double longitude;

		public LocationResult(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	public interface LocationCallback {
		void onLocationStart();

		void onLocationSuccess(LocationResult result);

		void onLocationFailed(int errorCode);
	}
}
