package com.ixletro.utils;

import android.content.res.Resources;

/**
 * Screen sizes without a context.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
