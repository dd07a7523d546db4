package com.torbelio.android.lastminute.manager;

import android.content.Context;

/**
 * The same position as {@link LocationManager}, in the form that the request builders and the city
 * search read.
 */
public class QyerLocationManager extends LocationManager {

	public QyerLocationManager(Context context) {
		super(context);
	}

	/** The last fix, or null before any. */
	public QyerLocation getCurrentLocation() {
		LocationResult result = getLocationResult();
		return result == null ? null : new QyerLocation(result.latitude, result.longitude);
	}

	public void registerLocationOnce(final QyerLocationListener listener) {
		requestLocation(new LocationCallback() {
			@Override
			public void onLocationStart() {
				listener.onLocationPre();
			}

			@Override
			public void onLocationSuccess(LocationResult result) {
				listener.onLocationSuccess(getCurrentLocation());
			}

			@Override
			public void onLocationFailed(int errorCode) {
				listener.onLocationFailed(errorCode);
			}
		});
	}

	public static class QyerLocation {
		public final double lat;
		public final double lon;

		public QyerLocation(double lat, double lon) {
			this.lat = lat;
			this.lon = lon;
		}
	}

	public interface QyerLocationListener {
		void onLocationPre();

		void onLocationSuccess(QyerLocation location);

		void onLocationFailed(int failedCode);
	}
}
