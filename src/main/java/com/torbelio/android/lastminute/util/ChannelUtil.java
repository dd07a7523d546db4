/*
 * Resolves the distribution channel once and keeps it in a static field. The build flavor is the
 * default, replaced by the UMENG_CHANNEL meta-data string when the package has one. Later calls
 * return the stored value without using the context.
 */
package com.torbelio.android.lastminute.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.torbelio.android.lastminute.BuildConfig;

/**
 * The distribution channel: the manifest's UMENG_CHANNEL meta-data, else the build flavor.
 */
public class ChannelUtil {

	private static String channel;

	public static String getChannel(Context context) {
		if (channel == null) {
			channel = BuildConfig.FLAVOR;
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// A missing key or a non-string value leaves the flavor in place.
				if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
					channel = info.metaData.getString("UMENG_CHANNEL");
				}
			} catch (PackageManager.NameNotFoundException e) {
				// keeps the flavor
			}
		}
		return channel;
	}
}
