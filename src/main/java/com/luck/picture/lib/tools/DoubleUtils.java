package com.luck.picture.lib.tools;

/**
 * Guards against double taps: a second call within TIME ms of the last one counts as a double click.
 */
public class DoubleUtils {

    private static final long TIME = 800;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
