/*
 * Converts dp and pixels with the app's screen density, rounding to the nearest pixel: 3 dp at
 * density 1.5 gives 4.5 + 0.5, cast to 5.
 */
package com.rentalor.util;

import com.rentalor.context.ExApplication;

public class DensityUtil {

	public static int dip2px(float dip) {
		return (int) (dip * density() + 0.5f);
	}

	public static int px2dip(float px) {
		return (int) (px / density() + 0.5f);
	}

	static float density() {
		return ExApplication.getContext().getResources().getDisplayMetrics().density;
	}
}
