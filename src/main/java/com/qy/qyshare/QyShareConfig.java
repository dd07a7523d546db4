package com.qy.qyshare;

/**
 * The share module's Weibo app registration (key, redirect address and scope), set by the host app.
 */
public class QyShareConfig {

    public static String SNS_SINAWEIBO_KEY = "";
    public static String SNS_SINAWEIBO_REDIRECT_URL = "";
    public static String SNS_SINAWEIBO_SCOPE = "";
}
