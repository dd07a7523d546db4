package com.torbelio.android.jinnang.activity.sign;

import android.app.Activity;
import android.os.Bundle;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.aframe.QaWebX5Activity;
import com.torbelio.android.jinnang.utils.CookieUtil;

/**
 * A web page of the signed-in user's account (e.g. the member centre): the page is opened with the user's token
 * in the site's cookie, and reloads after a sign-in (QaWebX5Activity).
 */
public class SignWebViewActivity extends QaWebX5Activity {

    public static void startActivity(Activity activity, String url, String title) {
        startTarget(SignWebViewActivity.class, activity, url, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (QaApplication.getUserManager().isLogin()) {
            CookieUtil.setLocalCookie(this, QaApplication.getUserManager().getUserToken());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoginStatusChanged(boolean isLogin) {
        if (isLogin) {
            CookieUtil.setLocalCookie(this, QaApplication.getUserManager().getUserToken());
        }
        super.onLoginStatusChanged(isLogin);
    }
}
