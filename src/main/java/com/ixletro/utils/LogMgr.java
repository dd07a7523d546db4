/*
 * Sends lines to android.util.Log under one default tag; d and i pass only while the public DEBUG
 * flag is true, and any code can switch that flag at run time, while w and e always pass.
 */
package com.ixletro.utils;

import android.util.Log;

/**
 * Logging: debug and info lines only while DEBUG is on, warnings and errors always.
 */
public class LogMgr {

    private static final String TAG = "ixletro";

    public static boolean DEBUG = false;

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf makes a null message log as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
