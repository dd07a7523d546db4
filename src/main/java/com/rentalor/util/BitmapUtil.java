/*
 * Loads app drawables as bitmaps through the application context, shrinks bitmaps by a
 * whole-number factor, and recycles bitmaps while skipping null or already recycled ones.
 */
package com.rentalor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentalor.context.ExApplication;

public class BitmapUtil {

	public static Bitmap decodeResource(int resId) {
		return BitmapFactory.decodeResource(ExApplication.getContext().getResources(), resId);
	}

	/** The bitmap divided in size by the factor; the original is recycled when asked. */
	public static Bitmap scaleDown(Bitmap bitmap, boolean recycleOriginal, int factor) {
		// A factor of 1 or below returns the same bitmap untouched and never recycles it.
		if (bitmap == null || factor <= 1) {
			return bitmap;
		}
		// Integer division clamped to 1 pixel: a 5x3 bitmap with factor 4 becomes 1x1.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
				Math.max(1, bitmap.getHeight() / factor), true);
		// When the size does not change, as for a 1x1 bitmap, the call can return the source
		// itself, which must then stay alive.
		if (recycleOriginal && scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
