package com.torbelio.android.jinnang.activity.webview;

import android.app.Activity;
import android.os.Bundle;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaWebX5Activity;
import com.torbelio.android.jinnang.utils.CookieUtil;

/**
 * The web page where a traveller corrects a place's details or its spot on the map, opened with the user's
 * token in the site's cookie (reloaded after a sign-in).
 */
public class DestErrCorrectWebActivity extends QaWebX5Activity {

    public static void startActivity(Activity activity, String url) {
        startTarget(DestErrCorrectWebActivity.class, activity, url, activity.getString(R.string.correction));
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
