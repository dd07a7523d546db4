package com.rentalor.util;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * Hands a download or a web address to the system (browser / download handler), and a photo to the camera.
 */
public class DownloadUtils {

	public static boolean download(Activity activity, String url, boolean newTask) {
		return ActivityUtil.startUriActivity(activity, url, newTask);
	}

	public static boolean startDownload(Activity activity, String url, boolean newTask) {
		return download(activity, url, newTask);
	}

	public static boolean downloadApk(Activity activity, String url, boolean newTask) {
		return download(activity, url, newTask);
	}

	public static boolean openUrl(Activity activity, String url, boolean newTask) {
		return ActivityUtil.startUriActivity(activity, url, newTask);
	}

	public static boolean takePhoto(Activity activity, File output, int requestCode) {
		return ActivityUtil.startCameraActivityForResult(activity, Uri.fromFile(output), requestCode);
	}
}
