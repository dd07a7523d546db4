/*
 * Converts between dp and px by the display density, rounding positive values to the nearest whole
 * number.
 */
package com.ixletro.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp and px.
 */
public class DensityUtil {

    public static int dip2px(float dp) {
        // Uses the system display, not a context's: at density 2.625, 10 dp gives 26.25 + 0.5, so
        // 26 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
