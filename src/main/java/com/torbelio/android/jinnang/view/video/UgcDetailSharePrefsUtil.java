/*
 * Reads and writes the post video flags in a private SharedPreferences file through the
 * application context, fetched again on each call. Both flags read false until set. Only the mute
 * flag has a setter here.
 */
package com.torbelio.android.jinnang.view.video;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbelio.android.jinnang.QaApplication;

/**
 * The post video settings kept between runs: sound off, and playing without Wi-Fi (off unless set).
 */
public class UgcDetailSharePrefsUtil {

    private static final String PREFS = "ugc_detail_video";
    private static final String KEY_MUTE = "video_mute";
    private static final String KEY_AUTO_PLAY_WITHOUT_WIFI = "video_auto_play_without_wifi";

    private static SharedPreferences prefs() {
        return QaApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isVideoAutoPlayWithoutWifi() {
        return prefs().getBoolean(KEY_AUTO_PLAY_WITHOUT_WIFI, false);
    }

    public static boolean isVideoMute() {
        return prefs().getBoolean(KEY_MUTE, false);
    }

    public static void saveVideoMute(boolean mute) {
        // apply writes to disk in the background, and the next read sees the new value at once.
        prefs().edit().putBoolean(KEY_MUTE, mute).apply();
    }
}
