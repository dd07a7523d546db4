/*
 * Hands the no-network check to DeviceUtil unchanged.
 */
package com.rentalor.util;

public class NetworkUtil {

	public static boolean isNetworkUnavailable() {
		return DeviceUtil.isNetworkUnavailable();
	}
}
