/*
 * Turns dp into px with the system display's density and reads the screen and bar sizes, all once
 * when the class loads; each constant is then fixed, so it does not follow later changes such as
 * rotation.
 */
package com.ixletro.ui.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Common sizes in px of the device's display.
 */
public class DimenCons {

    /**
     * Must stay above the constants: static fields start in text order, and DP reads this field.
     */
    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

    public static final int DP_1 = DP(1);
    public static final int DP_4 = DP(4);
    public static final int DP_5 = DP(5);
    public static final int DP_8 = DP(8);
    public static final int DP_10 = DP(10);
    public static final int DP_16 = DP(16);
    /** The left and right margin of page content. */
    public static final int HORIZONTAL_MARGINS = DP(16);
    public static final int TITLE_BAR_HEIGHT = DP(48);
    public static final int SCREEN_WIDTH = METRICS.widthPixels;
    public static final int SCREEN_HEIGHT = METRICS.heightPixels;
    public static final int STATUS_BAR_HEIGHT = systemDimen("status_bar_height");
    public static final int NAVIGATION_BAR_HEIGHT = systemDimen("navigation_bar_height");

    public static int DP(float dp) {
        // Rounds to the nearest px: at density 2.75, DP(1) is 2.75 + 0.5 = 3.25, so 3.
        return (int) (dp * METRICS.density + 0.5f);
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        // An id of 0 means the platform has no such dimen, which gives 0 px.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
