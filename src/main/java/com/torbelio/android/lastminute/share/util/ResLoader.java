package com.torbelio.android.lastminute.share.util;

import com.rentalor.context.ExApplication;

/**
 * Reads the app's strings where no context is at hand (the share texts).
 */
public class ResLoader {

    public static String getStringById(int resId, Object... formatArgs) {
        return ExApplication.getContext().getString(resId, formatArgs);
    }
}
