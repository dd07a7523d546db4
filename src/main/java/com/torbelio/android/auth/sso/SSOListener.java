package com.torbelio.android.auth.sso;

/**
 * The outcome of a third-party authorisation (QQ, Weibo, WeChat, Taobao).
 */
public interface SSOListener {

    void onSSOSuccess(SNSBean snsBean);

    void onSSOFaild(int errorCode, String msg);

    void onSSOCancel();
}
