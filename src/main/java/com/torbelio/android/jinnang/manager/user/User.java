/*
 * Wraps the stored account with two unread counts that live only in memory and start at zero.
 * Account fields are read and written straight through to the wrapped object, so setAvatar and
 * setCover change the same object that getAuthUser hands out. Signed-in status comes from the
 * token alone.
 */
package com.torbelio.android.jinnang.manager.user;

import android.text.TextUtils;

/**
 * The signed-in user as the app keeps it in memory: the stored account (com.torbelio.android.auth.bean.User)
 * plus the unread counts of this run.
 */
public class User {

    private final com.torbelio.android.auth.bean.User mAuthUser;
    private int mPmsUnreadCount;
    private int mNoticeCount;

    private User(com.torbelio.android.auth.bean.User authUser) {
        // A null account becomes an empty one, so the getters below never dereference null.
        mAuthUser = authUser == null ? new com.torbelio.android.auth.bean.User() : authUser;
    }

    public static User newUserInstance(com.torbelio.android.auth.bean.User authUser) {
        return new User(authUser);
    }

    public com.torbelio.android.auth.bean.User getAuthUser() {
        return mAuthUser;
    }

    /**
     * Signed in means a token is held.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public String getAccessToken() {
        // With no token object the token reads "", and TextUtils.isEmpty treats a null access
        // token the same way, so isLogin is false in both cases.
        return mAuthUser.getOauth_token() == null ? "" : mAuthUser.getOauth_token().getAccess_token();
    }

    public String getUid() {
        return mAuthUser.getUid();
    }

    public String getUserName() {
        return mAuthUser.getUsername();
    }

    public String getAvatar() {
        return mAuthUser.getAvatar();
    }

    public void setAvatar(String avatar) {
        mAuthUser.setAvatar(avatar);
    }

    public void setCover(String cover) {
        mAuthUser.setCover(cover);
    }

    public int getPmsUnreadCount() {
        return mPmsUnreadCount;
    }

    public void setPmsUnreadCount(int count) {
        mPmsUnreadCount = count;
    }

    public void setNoticeCount(int count) {
        mNoticeCount = count;
    }
}
