/*
 * Builds LinearLayout parameters from a width and height given in pixels or as MATCH_PARENT or
 * WRAP_CONTENT.
 */
package com.rentalor.util;

import android.widget.LinearLayout;

public class LayoutParamsUtil {

	public static LinearLayout.LayoutParams getLllp(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}
}
