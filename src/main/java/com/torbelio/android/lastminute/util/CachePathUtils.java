package com.torbelio.android.lastminute.util;

import com.torbelio.android.lastminute.QyerApplication;

import java.io.File;

/**
 * The app's cache folders under the context's cache dir.
 */
public class CachePathUtils {

	public static String getCachePath() {
		return new File(QyerApplication.getContext().getCacheDir(), "lastminute").getAbsolutePath();
	}

	public static String getWebCacheDir() {
		return new File(getCachePath(), "web").getAbsolutePath();
	}

	public static void initCacheDirs() {
		new File(getWebCacheDir()).mkdirs();
	}

	/** The size of everything under the cache folder, e.g. "0KB", "12KB", "3.4MB". */
	public static String getCacheSize() {
		long bytes = sizeOf(new File(getCachePath()));
		if (bytes < 1024 * 1024) {
			return (bytes / 1024) + "KB";
		}
		return String.format("%.1fMB", bytes / (1024f * 1024f));
	}

	/** Deletes the files under the cache folder and keeps the folders. */
	public static void clearCache() {
		clear(new File(getCachePath()));
	}

	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void clear(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					clear(child);
				} else {
					child.delete();
				}
			}
		}
	}
}
