package com.rentalor.util;

public class UriUtils {

	/** A path or uri of this device (not an http(s) address). */
	public static boolean isLocalPath(String uri) {
		return uri != null && !uri.startsWith("http://") && !uri.startsWith("https://");
	}
}
