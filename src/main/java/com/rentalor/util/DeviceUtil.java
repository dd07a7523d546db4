/*
 * Answers device questions through the application context: screen size and status bar height in
 * pixels, whether the screen is longer than 18:9, network state from the active connection,
 * external storage state, installed packages, telephony and the Android ID. Many methods are
 * further names for one check and give the same result.
 */
package com.rentalor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.rentalor.context.ExApplication;

import java.io.File;

public class DeviceUtil {

	/**
	 * getNetworkState returns only one of these three strings.
	 */
	public static final String NETWORK_STATE_NOTHING = "network_state_nothing";
	public static final String NETWORK_STATE_WIFI = "network_state_wifi";
	public static final String NETWORK_STATE_MOBILE = "network_state_mobile";

	private static Context context() {
		return ExApplication.getContext();
	}

	private static DisplayMetrics metrics() {
		return context().getResources().getDisplayMetrics();
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	public static int getStatusBarHeight() {
		// Looks the height up by name among the framework's own dimension resources; 0 when the
		// platform has none.
		int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context().getResources().getDimensionPixelSize(id) : 0;
	}

	/** A screen taller than 18:9 (no bezel). */
	public static boolean isAllScreen() {
		// Sides are sorted apart from orientation: 1080x2340 gives about 2.17, above 1.97;
		// 1080x1920 gives 1.78. The w > 0 test avoids dividing by zero.
		int w = Math.min(getScreenWidth(), getScreenHeight());
		int h = Math.max(getScreenWidth(), getScreenHeight());
		return w > 0 && (float) h / w > 1.97f;
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkEnable() {
		NetworkInfo info = activeNetwork();
		// Connected, not merely present: a network still connecting counts as none.
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable() {
		return isNetworkEnable();
	}

	public static boolean isNetworkDisable() {
		return !isNetworkEnable();
	}

	public static boolean isNetworkDisabled() {
		return !isNetworkEnable();
	}

	public static boolean isNetworkUnavailable() {
		return !isNetworkEnable();
	}

	public static boolean isNoNetwork() {
		return !isNetworkEnable();
	}

	public static boolean isWifi() {
		NetworkInfo info = activeNetwork();
		// Any other connected type, such as ethernet, is reported by getNetworkState as mobile.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiNetWork() {
		return isWifi();
	}

	public static String getNetworkState() {
		if (!isNetworkEnable()) {
			return NETWORK_STATE_NOTHING;
		}
		return isWifi() ? NETWORK_STATE_WIFI : NETWORK_STATE_MOBILE;
	}

	public static boolean sdcardIsEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardAvailable() {
		return sdcardIsEnable();
	}

	public static File getPhotoDir() {
		// The public DCIM folder comes first; when external storage is not mounted, the app's
		// private files folder is used.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (!sdcardIsEnable() || dir == null) {
			dir = context().getFilesDir();
		}
		dir.mkdirs();
		return dir;
	}

	public static boolean hasApp(String packageName) {
		try {
			// NameNotFoundException means the package is not installed or not visible to this app.
			context().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isWeiboAppInstalled() {
		return hasApp("com.sina.weibo");
	}

	public static boolean hasSinaWeiboClient() {
		return isWeiboAppInstalled();
	}

	public static boolean hasPhone() {
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		// PHONE_TYPE_NONE marks devices without a voice radio, such as Wi-Fi-only tablets.
		return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/** The device id: Android's per-device id (the IMEI needs a permission that the apps do not ask for). */
	public static String getDeviceId() {
		String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * Returns the Android ID, the same as getDeviceId.
	 */
	public static String getIMEI() {
		return getDeviceId();
	}

	public static String getImei() {
		return getDeviceId();
	}
}
