/*
 * Stores one QQ account and the fields of one Qzone share in the preferences file named
 * sns_tencent. Each value sits under a fixed key and is read back with "" or 0 as its default.
 * loginOut clears the token, openid and nickname but keeps the app id and every share field.
 */
package com.torbelio.android.sns.prefs;

import android.content.Context;

import com.rentalor.prefs.BasePrefs;

/**
 * The authorized QQ account (app id, token, openid, expiry, nickname) and the Qzone share waiting for the editor.
 */
public class TencentPrefs extends BasePrefs {

    private static final String PREFS_NAME = "sns_tencent";

    private TencentPrefs(Context context) {
        super(context, PREFS_NAME);
    }

    public static TencentPrefs newInstance(Context context) {
        return new TencentPrefs(context.getApplicationContext());
    }

    /** expiresTime is in seconds from now. */
    public void saveOauth2Info(String accessToken, String openId, long expiresTime) {
        putString("accessToken", accessToken);
        putString("openId", openId);
        // Stored as an absolute time in milliseconds. For example, an expiresTime of 3600 saved at
        // time T becomes T + 3600000.
        putLong("expiresTime", System.currentTimeMillis() + expiresTime * 1000);
    }

    /** A token that has not expired. */
    public boolean isOauth() {
        // Needs both a token and an expiry still in the future. After loginOut the token is "" and
        // the expiry is the moment of logout, so this returns false.
        return getAccessToken().length() != 0 && getLong("expiresTime", 0L) > System.currentTimeMillis();
    }

    public void loginOut() {
        saveOauth2Info("", "", 0L);
        saveNickName("");
    }

    public String getAccessToken() {
        return getString("accessToken", "");
    }

    public String getOpenId() {
        return getString("openId", "");
    }

    public void saveAppId(String appId) {
        putString("appId", appId);
    }

    public String getAppId() {
        return getString("appId", "");
    }

    public void saveNickName(String nickName) {
        putString("nickName", nickName);
    }

    public void saveTitle(String title) {
        putString("title", title);
    }

    public String getTitle() {
        return getString("title", "");
    }

    public void saveUrl(String url) {
        putString("url", url);
    }

    public String getUrl() {
        return getString("url", "");
    }

    public void saveComment(String comment) {
        putString("comment", comment);
    }

    public String getComment() {
        return getString("comment", "");
    }

    public void saveSummary(String summary) {
        putString("summary", summary);
    }

    public String getSummary() {
        return getString("summary", "");
    }

    public void saveImageUrl(String imageUrl) {
        putString("imageUrl", imageUrl);
    }

    public String getImageUrl() {
        return getString("imageUrl", "");
    }

    public void saveSite(String site) {
        putString("site", site);
    }

    public String getSite() {
        return getString("site", "");
    }

    public void saveFormUrl(String formUrl) {
        putString("formUrl", formUrl);
    }

    public String getFormUrl() {
        return getString("formUrl", "");
    }
}
