/*
 * Turns a list of account records into per-service status labels for a data-bound page. Each
 * getter looks through the list supplied to invalidateContent for a record whose type matches a
 * fixed key and returns the bound or unbound string, resolved through the context given at
 * construction. If there is no list or no matching record, the getter returns an empty string.
 * Data arrives only through invalidateContent, whose notifyChange makes bound views read every
 * getter again.
 */
package com.torbelio.android.jinnang.activity.user;

import android.content.Context;
import android.databinding.BaseObservable;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.UserAccount;

import java.util.List;

public class UserAccountViewModel extends BaseObservable {
    /**
     * Null until invalidateContent is first called, and null again if it is passed null; every
     * getter checks for null before looping.
     */
    private List<UserAccount> mData;
    /**
     * Used only to resolve the two label strings.
     */
    private Context mContext;

    public UserAccountViewModel(Context context) {
        mContext = context;
    }

    public String getPhoneLabel() {
        if (mData != null) {
            // The first record whose type matches decides the label, and any later duplicates are
            // ignored; for example [phone unbound, phone bound] gives the unbound label.
            for (UserAccount userAccount : mData) {
                // The literal is the receiver of equals, so a record with a null type is skipped
                // rather than throwing, and matching is case-sensitive, so "Phone" would not
                // match.
                if ("phone".equals(userAccount.getType())) {
                    return userAccount.isBind() ? mContext.getResources().getString(R.string.is_bind) :
                            mContext.getResources().getString(R.string.unbind);
                }
            }
        }
        // An empty string, not the unbound label, means no data or no phone record; the other five
        // getters follow the same rule with their own keys.
        return "";
    }

    public String getEmailLabel() {
        if (mData != null) {
            for (UserAccount userAccount : mData) {
                if ("email".equals(userAccount.getType())) {
                    return userAccount.isBind() ? mContext.getResources().getString(R.string.is_bind) :
                            mContext.getResources().getString(R.string.unbind);
                }
            }
        }
        return "";
    }

    public String getTaoBaoLabel() {
        if (mData != null) {
            for (UserAccount userAccount : mData) {
                if ("taobao".equals(userAccount.getType())) {
                    return userAccount.isBind() ? mContext.getResources().getString(R.string.is_bind) :
                            mContext.getResources().getString(R.string.unbind);
                }
            }
        }
        return "";
    }

    public String getWeiXinLabel() {
        if (mData != null) {
            for (UserAccount userAccount : mData) {
                if ("weixin".equals(userAccount.getType())) {
                    return userAccount.isBind() ? mContext.getResources().getString(R.string.is_bind) :
                            mContext.getResources().getString(R.string.unbind);
                }
            }
        }
        return "";
    }

    public String getWeiBoLabel() {
        if (mData != null) {
            for (UserAccount userAccount : mData) {
                if ("weibo".equals(userAccount.getType())) {
                    return userAccount.isBind() ? mContext.getResources().getString(R.string.is_bind) :
                            mContext.getResources().getString(R.string.unbind);
                }
            }
        }
        return "";
    }

    public String getQQLabel() {
        if (mData != null) {
            for (UserAccount userAccount : mData) {
                if ("qq".equals(userAccount.getType())) {
                    return userAccount.isBind() ? mContext.getResources().getString(R.string.is_bind) :
                            mContext.getResources().getString(R.string.unbind);
                }
            }
        }
        return "";
    }

    /**
     * Keeps the list reference as given, and has a bound page read every label again. Passing null makes every label
     * empty again.
     */
    public void invalidateContent(List<UserAccount> data) {
        this.mData = data;
        notifyChange();
    }
}
