package com.torbelio.android.auth.sso;

/**
 * A third-party account (QQ, Weibo, WeChat, Taobao) handed to the app's own server for sign-in.
 */
public class SNSBean {
}
