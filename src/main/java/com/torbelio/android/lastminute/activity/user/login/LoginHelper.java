/*
 * Runs an action now if the user is logged in, and otherwise opens login with the action attached.
 * Posting to the app handler runs the action on a later loop turn, not inside this call.
 */
package com.torbelio.android.lastminute.activity.user.login;

import android.app.Activity;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.manager.user.UserManager;

public class LoginHelper {

    public static void JumpIfLogin(Activity activity, Runnable runnable) {
        if (UserManager.getInstance(activity).isLogin()) {
            QyerApplication.getAppHandler().post(runnable);
        } else {
            LoginActivity.startWithFinishAction(activity, runnable);
        }
    }
}
