/*
 * Forwards to AppInfoUtil, so an unknown version gives "".
 */
package com.rentalor.util;

public class AppUtil {

	public static String getVersionName() {
		return AppInfoUtil.getVersionName();
	}
}
