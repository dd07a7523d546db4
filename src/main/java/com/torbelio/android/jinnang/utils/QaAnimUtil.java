package com.torbelio.android.jinnang.utils;

import android.view.View;

/**
 * Touch helpers of the animated pop-ups.
 */
public class QaAnimUtil {

    /**
     * Whether a touch at (x, y) on the screen falls inside the view as it is now laid out; a missing
     * or hidden view takes no touch.
     */
    public static boolean touchEventInView(View view, float x, float y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
