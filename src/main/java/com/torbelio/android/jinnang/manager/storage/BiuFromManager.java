/*
 * Keeps a single source tag in a private SharedPreferences file, which outlives the process until
 * it is cleared. The constants are the tag values that callers pass to saveFromSource. Each save
 * overwrites the previous tag, getFromSource returns "" when none is kept, and clearFromSource
 * removes the key.
 */
package com.torbelio.android.jinnang.manager.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixletro.ui.BaseApplication;

/**
 * Where the user started the post being written (sent with the post as i_f), kept until the post is
 * sent.
 */
public class BiuFromManager {

    /**
     * The constant names mirror their stored values. The values are what gets saved, so changing
     * one changes what the post reports.
     */
    public static final String from_MainActivity_bottom_biu_click = "MainActivity_bottom_biu_click";
    public static final String from_MainActivity_bottom_biu_longclick = "MainActivity_bottom_biu_longclick";
    public static final String from_MainActivity_bottom_yue_longclick = "MainActivity_bottom_yue_longclick";
    public static final String from_MainActivity_yueTab_bottom_yue_click = "MainActivity_yueTab_bottom_yue_click";
    public static final String from_BbsForumActivity_yue_CLICK = "BbsForumActivity_yue_CLICK";
    public static final String from_UgcDetailListActivity_yue_CLICK = "UgcDetailListActivity_yue_CLICK";
    public static final String from_tagdetail_bottom_type0 = "tagdetail_bottom_type0";
    public static final String from_tagdetail_bottom_type1_ptype2 = "tagdetail_bottom_type1_ptype2";
    public static final String from_tagdetail_bottom_type1_ptype3 = "tagdetail_bottom_type1_ptype3";
    public static final String from_tagdetail_bottom_type1_ptype4 = "tagdetail_bottom_type1_ptype4";
    public static final String from_tagdetail_bottom_type2 = "tagdetail_bottom_type2";

    private static final String SP_NAME = "qyer_biu_from";
    private static final String KEY_FROM = "from";

    /**
     * MODE_PRIVATE keeps the file readable by this app only. The application context is used, so
     * these calls need no caller context.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveFromSource(String from) {
        // apply writes to disk asynchronously, but a read right after returns the new value from
        // memory.
        prefs().edit().putString(KEY_FROM, from).apply();
    }

    public static String getFromSource() {
        // An empty string, not null, is returned when no source is kept.
        return prefs().getString(KEY_FROM, "");
    }

    public static void clearFromSource() {
        // Removes the key, so getFromSource returns "" until the next save.
        prefs().edit().remove(KEY_FROM).apply();
    }
}
