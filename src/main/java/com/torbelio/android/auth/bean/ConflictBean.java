package com.torbelio.android.auth.bean;

import java.io.Serializable;

/**
 * One of the two accounts of an account conflict (the phone's account, or the third-party account's): who it is,
 * and its orders (z), which a binding to the other account would leave behind.
 */
public class ConflictBean implements Serializable {

    private String uid = "";
    private String username = "";
    private String avatar = "";
    private String group = "";
    private Z z;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Z getZ() {
        return z;
    }

    public void setZ(Z z) {
        this.z = z;
    }

    /** What the account holds. */
    public static class Z implements Serializable {

        private int orders;

        public int getOrders() {
            return orders;
        }

        public void setOrders(int orders) {
            this.orders = orders;
        }
    }
}
