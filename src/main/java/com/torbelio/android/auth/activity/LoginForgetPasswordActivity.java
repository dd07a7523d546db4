package com.torbelio.android.auth.activity;

import android.app.Activity;

import com.ixletro.webview.ui.BaseWebViewActivity;

/**
 * The web page where a password is reset by phone.
 */
public class LoginForgetPasswordActivity extends BaseWebViewActivity {

    public static void startActivity(Activity activity, String url) {
        startTarget(LoginForgetPasswordActivity.class, activity, url);
    }
}
