package com.torbelio.android.lib.map;

/**
 * Small helpers of the map screens.
 */
public class QyerMapUtil {

    private static final float EPSILON = 0.000001f;

    /** Whether two coordinates are the same point, up to float rounding. */
    public static boolean compareFloatData(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
