package com.torbelio.census.util;

import android.util.Log;

/**
 * The census's own log, printed only while switched on.
 */
public class Logutils {

    private static final String TAG = "QyerCensus";
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
