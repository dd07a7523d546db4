/*
 * Gathers screen measurements and renders the full content of a scroll view into a bitmap. Width,
 * height and status bar height come from DeviceUtil, while getRealScreenSize asks the window
 * manager for the physical display size. Both screenshot methods share one drawing routine, which
 * sizes the bitmap to the content rather than the visible window.
 */
package com.rentalor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public class ScreenUtil {

	public static int getScreenWidth() {
		return DeviceUtil.getScreenWidth();
	}

	public static int getScreenHeight() {
		return DeviceUtil.getScreenHeight();
	}

	public static int getStatusHeight() {
		return DeviceUtil.getStatusBarHeight();
	}

	/** Width and height of the whole display, system bars included. */
	public static int[] getRealScreenSize(Context context) {
		Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
		return new int[]{size.x, size.y};
	}

	/** A picture of the whole content of a scroll view, also the part scrolled out of sight. */
	public static Bitmap shotScrollView(ScrollView scrollView, Bitmap.Config config) {
		return shot(scrollView, config);
	}

	public static Bitmap shotNestedScrollView(NestedScrollView scrollView) {
		return shot(scrollView, Bitmap.Config.ARGB_8888);
	}

	private static Bitmap shot(ViewGroup scrollView, Bitmap.Config config) {
		// A scroll view holds one child, which is the whole scrollable content, so the summed
		// height covers the part scrolled out of view.
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height += scrollView.getChildAt(i).getHeight();
		}
		// Bitmap.createBitmap rejects a zero size, so a view not yet laid out still gets a 1×1
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height), config);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			View child = scrollView.getChildAt(i);
			// Drawing the child rather than the scroll view ignores the current scroll offset, so
			// the picture starts at the top of the content. The scroll view's own background is
			// left out.
			child.draw(canvas);
		}
		return bitmap;
	}
}
