/*
 * Keeps the signed-in user's profile and token in one named preferences store through the
 * SharedPrefsUtil wrapper. setUserInfo writes every profile field in one batch, and getUser reads
 * them back into a new User. The single-key setters and getters read and write the same keys one
 * at a time. Login state comes from the token entry alone, so removing the token in loginOut is
 * what makes isLogin return false.
 */
package com.torbelio.android.auth.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.ixletro.utils.SharedPrefsUtil;
import com.torbelio.android.auth.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: UserPrefs
 * @Description: 用户信息管理类
 */
public class UserPrefs {
    /**
     * These strings are the stored entry names. Renaming one leaves values saved under the old
     * name unreachable.
     */
    private final String KEY_USER_ID = "sp_key_qyer_uid";
    private final String KEY_USER_NAME = "sp_key_qyer_name";
    private final String KEY_USER_GENDER = "sp_key_qyer_gender";
    private final String KEY_USER_AVATAR = "sp_key_qyer_avatar";
    private final String KEY_USER_COVER = "sp_key_qyer_cover";
    private final String KEY_USER_TOKEN = "sp_key_qyer_token";
    private final String KEY_USER_TITLE = "sp_key_qyer_title";
    /**
     * Neither setUserInfo nor loginOut touches this entry, so it stays across logins and logouts.
     */
    private final String KEY_USER_USE = "sp_key_last_login";
    private SharedPrefsUtil mExSharedPrefs;

    public UserPrefs(Context context) {
        // Every instance passes the same store name, so values written through one UserPrefs are
        // the ones read by another.
        mExSharedPrefs = new SharedPrefsUtil(context, "qyer_app_android");
    }

    public void setUserId(String uid) {
        mExSharedPrefs.putString(KEY_USER_ID, uid);
    }

    public String getUserId() {
        // Falls back to an empty string when no id has been stored. The other no-argument getters
        // work the same way.
        return getUserId("");
    }

    public String getUserId(String defVal) {
        return mExSharedPrefs.getString(KEY_USER_ID, defVal);
    }

    public void setUserName(String name) {
        mExSharedPrefs.putString(KEY_USER_NAME, name);
    }

    public String getUserName() {
        return getUserName("");
    }

    public String getUserName(String defVal) {
        return mExSharedPrefs.getString(KEY_USER_NAME, defVal);
    }

    public void setUserToken(String token) {
        mExSharedPrefs.putString(KEY_USER_TOKEN, token);
    }

    public String getUserToken() {
        return getUserToken("");
    }

    public String getUserToken(String defVal) {
        return mExSharedPrefs.getString(KEY_USER_TOKEN, defVal);
    }

    public boolean isLogin() {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank token reads as
        // logged out.
        return !TextUtils.isEmpty(getUserToken());
    }

    public User getUser() {
        User user = new User();
        user.setUid(mExSharedPrefs.getString(KEY_USER_ID, ""));
        user.setUsername(mExSharedPrefs.getString(KEY_USER_NAME, ""));
        // Gender is the only integer entry, and it is read without a caller-supplied default,
        // unlike the string entries.
        user.setGender(mExSharedPrefs.getInt(KEY_USER_GENDER));
        user.setAvatar(mExSharedPrefs.getString(KEY_USER_AVATAR, ""));

        // UserToken is an inner class, so it needs an enclosing User instance. Only access_token
        // is restored from preferences.
        User.UserToken userToken = new User().new UserToken();
        userToken.setAccess_token(mExSharedPrefs.getString(KEY_USER_TOKEN, ""));
        user.setOauth_token(userToken);
        user.setCover(mExSharedPrefs.getString(KEY_USER_COVER, ""));
        user.setTitle(mExSharedPrefs.getString(KEY_USER_TITLE, ""));
        return user;
    }

    public void saveAvatar(String avatar) {
        // A null avatar is stored as "", the same value getAvatar returns when the entry is
        // absent.
        mExSharedPrefs.putString(KEY_USER_AVATAR, avatar == null ? "" : avatar);
    }

    public void saveCover(String cover) {
        mExSharedPrefs.putString(KEY_USER_COVER, cover == null ? "" : cover);
    }

    public String getAvatar() {
        return mExSharedPrefs.getString(KEY_USER_AVATAR, "");
    }

    public void saveLastLogin(String lastLogin) {
        mExSharedPrefs.putString(KEY_USER_USE, lastLogin);
    }

    public String getLastLogin() {
        return mExSharedPrefs.getString(KEY_USER_USE, "");
    }


    /**
     * user.getOauth_token() must be non-null. Otherwise building the map throws
     * NullPointerException before putBatch runs, and nothing is written.
     */
    public void setUserInfo(User user) {
        Map<String, Object> values = new HashMap<>();
        values.put(KEY_USER_ID, user.getUid());
        values.put(KEY_USER_NAME, user.getUsername());
        values.put(KEY_USER_GENDER, user.getGender());
        values.put(KEY_USER_AVATAR, user.getAvatar());
        values.put(KEY_USER_COVER, user.getCover());
        values.put(KEY_USER_TOKEN, user.getOauth_token().getAccess_token());
        values.put(KEY_USER_TITLE, user.getTitle());
        mExSharedPrefs.putBatch(values);
    }

    public void loginOut() {
        // Removes id, name, gender, avatar, token and cover. The title and last-login entries stay
        // in the store.
        mExSharedPrefs.removeKeys(KEY_USER_ID, KEY_USER_NAME, KEY_USER_GENDER, KEY_USER_AVATAR, KEY_USER_TOKEN, KEY_USER_COVER);
    }
}
