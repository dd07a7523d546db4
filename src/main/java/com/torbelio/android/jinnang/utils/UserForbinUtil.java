package com.torbelio.android.jinnang.utils;

import android.app.Activity;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;

/**
 * An account the server no longer accepts (forbidden or without a user id): the local session is
 * ended and the user is asked to sign in again.
 */
public class UserForbinUtil {

    /**
     * Signs the user out and opens the login screen; with a request code above 0 the login is
     * opened for a result under that code.
     */
    public static void handleUserForFailLogin(int requestCode, Activity activity) {
        QaApplication.getUserManager().userLogout();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (requestCode > 0) {
            LoginActivity.startLoginActivityForResult(activity, requestCode);
        } else {
            LoginActivity.startActivity(activity);
        }
    }
}
