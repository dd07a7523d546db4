package com.torbelio.android.lastminute.util;

/**
 * Values taken once at start: the device id is read after the phone permission is granted.
 */
public class AppFlags {
	public static String deviceId = "";
}
