package com.torbelio.android.lastminute.utils;

import com.rentalor.util.LogMgr;

/**
 * The app's debug log: hands each line to the framework's log, which writes only in debug builds.
 */
public class LogA {

	public static void d(String tag, String msg) {
		LogMgr.d(tag, msg);
	}
}
