/*
 * Wraps one IM user id string that starts empty and is never set to null, because the setter maps
 * null to an empty string.
 */
package com.torbelio.android.lastminute.manager.user;

import com.rentalor.util.StringUtil;

/**
 * im_user_id
 */
public class UserImId {
    private String im_user_id;

    public UserImId() {
        this.im_user_id = "";
    }

    public String getIm_user_id() {
        return im_user_id;
    }

    public void setIm_user_id(String oauth) {
        this.im_user_id = StringUtil.nullToEmpty(oauth);
    }
}
