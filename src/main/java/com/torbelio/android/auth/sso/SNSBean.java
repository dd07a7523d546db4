package com.torbelio.android.auth.sso;

import java.io.Serializable;

/**
 * A third-party account (QQ, Weibo, WeChat, Taobao) handed to the app's own server for sign-in: the platform
 * ("qq", "weibo", "weixin", "taobao"), its token and its lifetime in seconds, the account's id, name and avatar.
 */
public class SNSBean implements Serializable {

    private String snsType = "";
    private String snsTokean = "";
    private String snsUserId = "";
    private String snsName = "";
    private String snsAvatar = "";
    private long expiresTime;

    public String getSnsType() {
        return snsType;
    }

    public void setSnsType(String snsType) {
        this.snsType = snsType;
    }

    public String getSnsTokean() {
        return snsTokean;
    }

    public void setSnsTokean(String snsTokean) {
        this.snsTokean = snsTokean;
    }

    public String getSnsUserId() {
        return snsUserId;
    }

    public void setSnsUserId(String snsUserId) {
        this.snsUserId = snsUserId;
    }

    public String getSnsName() {
        return snsName;
    }

    public void setSnsName(String snsName) {
        this.snsName = snsName;
    }

    public String getSnsAvatar() {
        return snsAvatar;
    }

    public void setSnsAvatar(String snsAvatar) {
        this.snsAvatar = snsAvatar;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
