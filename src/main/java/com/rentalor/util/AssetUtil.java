package com.rentalor.util;

import com.rentalor.context.ExApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files among the app's assets.
 */
public class AssetUtil {

	/** The UTF-8 text of an asset, or "" when it cannot be read. */
	public static String readText(String fileName) {
		try (InputStream in = ExApplication.getContext().getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}
}
