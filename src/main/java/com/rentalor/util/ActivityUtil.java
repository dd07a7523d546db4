package com.rentalor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;

public class ActivityUtil {

	/** Opens the address in a browser (or the app that handles it); false when none can. */
	public static boolean startUriActivity(Activity activity, String uri, boolean newTask) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return start(activity, intent);
	}

	public static boolean startAppMarketActivity(Activity activity) {
		return start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	/** The system settings page of this app's notifications. */
	public static boolean startAPPNotifySetting(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
		intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
		return start(activity, intent);
	}

	/** A new picture file of the app (in its cache, or else in its files) as a file uri. */
	public static Uri createImageUri(Activity activity, boolean inCache) {
		File dir = new File(inCache ? activity.getCacheDir() : activity.getFilesDir(), "camera");
		dir.mkdirs();
		return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
	}

	public static String getFilePath(Activity activity, Uri uri) {
		return uri.getPath();
	}

	public static boolean startCameraActivityForResult(Activity activity, Uri output, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		try {
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	static boolean start(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
