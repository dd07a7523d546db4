package com.rentalor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class MapUtil {

	/** Whether the app may read the location. */
	public static boolean checkPermissions(Activity activity) {
		return activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/** Shows the place in a map app; false when none is installed. */
	public static boolean startMapApp(Activity activity, double lat, double lng, String title) {
		Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(TextUtil.filterNull(title)) + ")");
		return ActivityUtil.start(activity, new Intent(Intent.ACTION_VIEW, uri));
	}

	/** Searches the place on the map web page in a browser. */
	public static boolean startGoogleMapWeb(Activity activity, String title) {
		return ActivityUtil.startUriActivity(activity, "https://maps.google.com/maps?q=" + Uri.encode(TextUtil.filterNull(title)), false);
	}

	/** Starts the chosen route in a map app that handles it; false when no app does. */
	public static boolean sartRouteMap(Activity activity, Intent route) {
		return route != null && route.resolveActivity(activity.getPackageManager()) != null && ActivityUtil.start(activity, route);
	}
}
