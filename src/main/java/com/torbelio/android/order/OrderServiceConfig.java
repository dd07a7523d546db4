package com.torbelio.android.order;

import android.os.Environment;

import com.ixletro.utils.TextUtil;

import java.io.File;

/**
 * Holds the login helper, the payment callback and the web cache directory that OrderService hands
 * out. An empty path is replaced at construction by a default directory under external storage,
 * which is created if absent.
 */
public class OrderServiceConfig {

    private UserLoginHelper loginHelper;
    private PayResultCallback payResultCallback;
    private String webCachePath;

    public OrderServiceConfig(UserLoginHelper loginHelper, PayResultCallback payResultCallback) {
        // Passing "" means this constructor always ends up using the default cache path.
        this(loginHelper, payResultCallback, "");
    }

    /**
     * @param loginHelper       用户登录回调
     * @param payResultCallback 支付结果回调
     * @param webCachePath      H5页面 本地缓存 存放路径  "" or null 使用默认目录
     */
    public OrderServiceConfig(UserLoginHelper loginHelper, PayResultCallback payResultCallback, String webCachePath) {
        this.loginHelper = loginHelper;
        this.payResultCallback = payResultCallback;
        this.webCachePath = webCachePath;

        // Only the constructor applies the default, so setWebCachePath(null) later makes
        // OrderService.getWebCachePath throw.
        if (TextUtil.isEmpty(this.webCachePath)) {
            this.webCachePath = getDefaultWebViewCachePath();
        }
    }

    public UserLoginHelper getLoginHelper() {
        return loginHelper;
    }

    public void setLoginHelper(UserLoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    public PayResultCallback getPayResultCallback() {
        return payResultCallback;
    }

    public void setPayResultCallback(PayResultCallback payResultCallback) {
        this.payResultCallback = payResultCallback;
    }

    public String getWebCachePath() {
        return webCachePath;
    }

    public void setWebCachePath(String webCachePath) {
        this.webCachePath = webCachePath;
    }

    /**
     * Joins the external storage root with a fixed subdirectory ending in a slash. The result of
     * mkdirs is not checked, so the path is returned even if the directory could not be created.
     */
    public static String getDefaultWebViewCachePath() {
        String path = new StringBuilder(Environment.getExternalStorageDirectory().toString())
                .append("/qyer/qyoder/webview_cache/").toString();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
