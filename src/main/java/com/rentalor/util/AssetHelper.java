/*
 * Forwards to AssetUtil.readText: UTF-8 text, or "" when unreadable.
 */
package com.rentalor.util;

public class AssetHelper {

	public static String readAsset(String fileName) {
		return AssetUtil.readText(fileName);
	}
}
