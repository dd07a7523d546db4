package com.torbelio.lib.mediaplayer.utils;

import android.util.Log;

/**
 * The media player's log, under one tag prefix.
 */
public class LogMedia {

    public static void e(String tag, String msg) {
        Log.e("QyMedia-" + tag, msg);
    }
}
