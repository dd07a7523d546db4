/*
 * Reads app assets through the application context: text by way of AssetUtil, or a file descriptor
 * for one asset.
 */
package com.rentalor.util;

import android.content.res.AssetFileDescriptor;

import com.rentalor.context.ExApplication;

import java.io.IOException;

public class AssetsUtil {

	public static String getTextByUtf8(String fileName) {
		return AssetUtil.readText(fileName);
	}

	public static AssetFileDescriptor getAssetFileDescriptor(String fileName) {
		try {
			// Null when the asset is missing or cannot be opened as a descriptor, which the
			// framework refuses for compressed assets.
			return ExApplication.getContext().getAssets().openFd(fileName);
		} catch (IOException e) {
			return null;
		}
	}
}
