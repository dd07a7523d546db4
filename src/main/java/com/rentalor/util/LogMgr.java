/*
 * Gates every write to the Android log on one static flag, so debug output is switched on or off
 * in one place. Each writer checks the flag on every call, and setDebug can change it at any time.
 * Messages pass through String.valueOf, so a null message is logged as the text "null".
 */
package com.rentalor.util;

import android.util.Log;

/**
 * Debug log: writes only while debugging is on (system property "rentalor.debug", or setDebug).
 */
public class LogMgr {

	private static final String TAG = "LogMgr";
	/**
	 * Read once, when the class loads; a later change to the property has no effect, only setDebug
	 * does.
	 */
	private static boolean sDebug = Boolean.getBoolean("rentalor.debug");

	public static void setDebug(boolean debug) {
		sDebug = debug;
	}

	public static boolean isDebug() {
		return sDebug;
	}

	public static void v(String msg) {
		if (sDebug) Log.v(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (sDebug) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (sDebug) Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (sDebug) Log.w(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (sDebug) Log.e(tag, String.valueOf(msg));
	}
}
