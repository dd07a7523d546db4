/*
 * Offers several names for the same three LogMgr levels, so callers can write debug, info or error
 * output under a tag of their choice or under "Logger". Every method forwards straight to LogMgr,
 * so nothing is written unless its debug flag is on. The four query methods all report that same
 * flag.
 */
package com.rentalor.util;

/**
 * Tagged debug log on top of LogMgr (writes only while debugging is on).
 */
public class Logger {

	private static final String TAG = "Logger";

	public static boolean isDebug() {
		return LogMgr.isDebug();
	}

	public static boolean isEnabled() {
		return isDebug();
	}

	public static boolean isDebugEnabled() {
		return isDebug();
	}

	public static boolean isDebugMode() {
		return isDebug();
	}

	/**
	 * The one-argument forms here use this class's tag, not the "LogMgr" tag that LogMgr.d(msg)
	 * would use.
	 */
	public static void d(String msg) {
		LogMgr.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		LogMgr.d(tag, msg);
	}

	public static void debug(String msg) {
		LogMgr.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		LogMgr.d(tag, msg);
	}

	public static void printDebug(String msg) {
		LogMgr.d(TAG, msg);
	}

	/**
	 * info, log and print all write at info level and differ only in name.
	 */
	public static void info(String msg) {
		LogMgr.i(TAG, msg);
	}

	public static void info(String tag, String msg) {
		LogMgr.i(tag, msg);
	}

	public static void log(String msg) {
		LogMgr.i(TAG, msg);
	}

	public static void log(String tag, String msg) {
		LogMgr.i(tag, msg);
	}

	public static void print(String msg) {
		LogMgr.i(TAG, msg);
	}

	public static void print(String tag, String msg) {
		LogMgr.i(tag, msg);
	}

	/**
	 * e and error write at error level, still only while debugging is on.
	 */
	public static void e(String msg) {
		LogMgr.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		LogMgr.e(tag, msg);
	}

	public static void error(String msg) {
		LogMgr.e(TAG, msg);
	}

	public static void error(String tag, String msg) {
		LogMgr.e(tag, msg);
	}
}
