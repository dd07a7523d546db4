/*
 * Keeps forum state in one private SharedPreferences file, reached through a shared instance made
 * on first use and bound to the application context. Values for a single article or topic sit
 * under a fixed prefix plus its link or id, so each gets its own entry. Writes use apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.torbelio.android.jinnang.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Forum state kept between runs: where an article was left, and the discussion messages not read yet.
 */
public class BbsPrefs {

    private static final String SP_NAME = "qyer_bbs";
    private static final String KEY_PAGE_URL = "article_page_url_";
    private static final String KEY_HAS_DISCUSS_MSG = "has_discuss_msg_";
    private static final String KEY_HAS_DISCUSS_UNREAD = "has_discuss_unread_msg";
    private static final String KEY_TIME_POST_PUSH = "time_post_push";

    private static BbsPrefs sInstance;
    private final SharedPreferences mSp;

    private BbsPrefs(Context context) {
        // The application context is kept, not the caller's, so the shared instance does not hold
        // on to an activity.
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot both create an instance; the context passed after the
     * first call is ignored.
     */
    public static synchronized BbsPrefs getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BbsPrefs(context);
        }
        return sInstance;
    }

    public void saveArticleDetailPageUrl(String articleUrl, String pageUrl) {
        mSp.edit().putString(KEY_PAGE_URL + articleUrl, pageUrl).apply();
    }

    /**
     * The page last shown of the article, "" when none was saved.
     */
    public String getArticleDetailPageUrl(String articleUrl) {
        return mSp.getString(KEY_PAGE_URL + articleUrl, "");
    }

    /**
     * The key is used as given, with no prefix, so callers must pick keys that cannot clash with
     * the other entries of this file.
     */
    public void saveArticleDetailWebScrollY(String key, int scrollY) {
        mSp.edit().putInt(key, scrollY).apply();
    }

    public int getArticleDetailWebScrollY(String key) {
        return mSp.getInt(key, 0);
    }

    public void setHasDiscussMsg(String topicId, boolean has) {
        mSp.edit().putBoolean(KEY_HAS_DISCUSS_MSG + topicId, has).apply();
    }

    public void setHasDiscussUnreadMsg(boolean has) {
        mSp.edit().putBoolean(KEY_HAS_DISCUSS_UNREAD, has).apply();
    }

    public long getTimePostPush() {
        return mSp.getLong(KEY_TIME_POST_PUSH, 0);
    }

    public void setTimePostPush(long time) {
        mSp.edit().putLong(KEY_TIME_POST_PUSH, time).apply();
    }
}
