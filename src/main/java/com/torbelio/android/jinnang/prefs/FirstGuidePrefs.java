/*
 * Records which one-time hints of the post editor have been shown, in a private SharedPreferences
 * file. Each check reads a flag whose default means not shown yet, and the matching update call
 * sets it for good. There is no shared instance, but every object opened on the same file name
 * sees the same values.
 */
package com.torbelio.android.jinnang.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * First-use guides: which hints of the post editor were shown already.
 */
public class FirstGuidePrefs {

    private static final String SP_NAME = "qyer_first_guide";
    private static final String KEY_FIRST_ENTER_POST_NOTE = "first_enter_post_note";
    private static final String KEY_POST_NOTE_ADD_LOCATION = "post_note_add_location";
    private static final String KEY_POST_NOTE_EXCHANGE_IMAGE = "post_note_exchange_image";
    private static final String KEY_LAST_ACTIVITY_AWARD = "last_activity_award_key";

    private final SharedPreferences mSp;

    public FirstGuidePrefs(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isFirstEnterPostNote() {
        // Defaults to true, so after install or cleared data this reads as a first entry until
        // updateFirstEnterPostNote runs.
        return mSp.getBoolean(KEY_FIRST_ENTER_POST_NOTE, true);
    }

    public void updateFirstEnterPostNote() {
        mSp.edit().putBoolean(KEY_FIRST_ENTER_POST_NOTE, false).apply();
    }

    public boolean hasShownPostNoteAddLocation() {
        return mSp.getBoolean(KEY_POST_NOTE_ADD_LOCATION, false);
    }

    public void updatePostNoteAddLocationStatus() {
        mSp.edit().putBoolean(KEY_POST_NOTE_ADD_LOCATION, true).apply();
    }

    public boolean hasShownPostNoteExchangeImage() {
        return mSp.getBoolean(KEY_POST_NOTE_EXCHANGE_IMAGE, false);
    }

    public void updatePostNoteExchangeImageStatus() {
        mSp.edit().putBoolean(KEY_POST_NOTE_EXCHANGE_IMAGE, true).apply();
    }

    public void saveLastActivityAwardKey(String key) {
        mSp.edit().putString(KEY_LAST_ACTIVITY_AWARD, key).apply();
    }

    public String getLastActivityAwardKey() {
        // Empty when no key was saved yet.
        return mSp.getString(KEY_LAST_ACTIVITY_AWARD, "");
    }
}
