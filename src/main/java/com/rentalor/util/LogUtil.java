/*
 * Forwards the debug-flag query and one-argument debug writes to LogMgr, which logs them under its
 * own tag.
 */
package com.rentalor.util;

public class LogUtil {

	public static boolean isDebug() {
		return LogMgr.isDebug();
	}

	public static void d(String msg) {
		LogMgr.d(msg);
	}
}
