package com.torbelio.android.sns.prefs;

import android.content.Context;

import com.rentalor.prefs.BasePrefs;

/**
 * The authorized Weibo account (token, uid, expiry, nickname) and the share waiting for the editor (text, image).
 */
public class SinaPrefs extends BasePrefs {

    private static final String PREFS_NAME = "sns_sina";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String UID = "uid";
    private static final String EXPIRES_TIME = "expiresTime";
    private static final String NICK_NAME = "nickName";
    private static final String SHARE_TEXT = "shareText";
    private static final String IMAGE_URI = "imageUri";

    private SinaPrefs(Context context) {
        super(context, PREFS_NAME);
    }

    public static SinaPrefs newInstance(Context context) {
        return new SinaPrefs(context.getApplicationContext());
    }

    /** expiresTime is the time the token expires (milliseconds, as the Weibo SDK's token gives it). */
    public void saveOauth2Info(String accessToken, String uid, long expiresTime) {
        putString(ACCESS_TOKEN, accessToken);
        putString(UID, uid);
        putLong(EXPIRES_TIME, expiresTime);
    }

    public String getAccessToken() {
        return getString(ACCESS_TOKEN, "");
    }

    public String getUid() {
        return getString(UID, "");
    }

    /** A token that has not expired. */
    public boolean isOauth() {
        return getAccessToken().length() != 0 && getLong(EXPIRES_TIME, 0L) > System.currentTimeMillis();
    }

    public void loginOut() {
        saveOauth2Info("", "", 0L);
        saveNickName("");
    }

    public void saveNickName(String nickName) {
        putString(NICK_NAME, nickName);
    }

    public String getNickName() {
        return getString(NICK_NAME, "");
    }

    public void saveShareText(String text) {
        putString(SHARE_TEXT, text == null ? "" : text);
    }

    public String getShareText() {
        return getString(SHARE_TEXT, "");
    }

    /** No image (null) is kept as "": a text-only share. */
    public void saveImageUri(String uri) {
        putString(IMAGE_URI, uri == null ? "" : uri);
    }

    public String getImageUri() {
        return getString(IMAGE_URI, "");
    }
}
