/*
 * Carries the signed-in account and its sign-in outcome as one Serializable object. It holds the
 * profile fields, the access token, the flags that decide the next step, and, for a third-party
 * conflict, both candidate accounts plus the third-party one.
 */
package com.torbelio.android.auth.bean;

import java.io.Serializable;

/**
 * The signed-in account as the server sends it at sign-in and the app stores it.
 */
public class User implements Serializable {

    /**
     * The String fields start as "", so their getters return null only if a setter is given null.
     */
    private String uid = "";
    private String username = "";
    private int gender;
    private String avatar = "";
    private String cover = "";
    private String title = "";
    /**
     * The access token is wrapped in the inner UserToken. It stays null until a setter assigns it.
     */
    private UserToken oauth_token;
    /** Sign-in flags: the account must be verified first, must bind a phone, or was just created. */
    private boolean isrisk;
    private boolean needphone;
    private boolean newuid;
    /** An account conflict of a third-party sign-in: the two accounts, and the third-party account. */
    private Users users;
    private Oauth oauth;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UserToken getOauth_token() {
        return oauth_token;
    }

    public void setOauth_token(UserToken oauth_token) {
        this.oauth_token = oauth_token;
    }

    public boolean isIsrisk() {
        return isrisk;
    }

    public void setIsrisk(boolean isrisk) {
        this.isrisk = isrisk;
    }

    public boolean isNeedphone() {
        return needphone;
    }

    public void setNeedphone(boolean needphone) {
        this.needphone = needphone;
    }

    public boolean isNewuid() {
        return newuid;
    }

    public void setNewuid(boolean newuid) {
        this.newuid = newuid;
    }

    public Users getUsers() {
        return users;
    }

    public void setUsers(Users users) {
        this.users = users;
    }

    public Oauth getOauth() {
        return oauth;
    }

    public void setOauth(Oauth oauth) {
        this.oauth = oauth;
    }

    /** The account of the phone and the account of the third-party account. */
    public static class Users implements Serializable {

        /**
         * phone is the account that owns the phone number, and oauth is the account that owns the
         * third-party identity. Each ConflictBean carries its own uid and order count.
         */
        private ConflictBean phone;
        private ConflictBean oauth;

        public ConflictBean getPhone() {
            return phone;
        }

        public void setPhone(ConflictBean phone) {
            this.phone = phone;
        }

        public ConflictBean getOauth() {
            return oauth;
        }

        public void setOauth(ConflictBean oauth) {
            this.oauth = oauth;
        }
    }

    /**
     * UserToken is a non-static inner class, so it can only be created through an existing User
     * (user.new UserToken()). It keeps a reference to that User, which is serialized along with
     * the token.
     */
    public class UserToken implements Serializable {

        private String access_token = "";

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
