package com.torbelio.android.jinnang.manager.screenshot;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

/**
 * Counts the app's started activities: the app is in the foreground while one is started. When a screen comes
 * back after a sign-in that was started with an action (AuthInfoConfig.postUrl, e.g. "qyer://post/new"), the
 * action's link opens from it. Registered by the application.
 */
public class SimpleActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private static final SimpleActivityLifecycle INSTANCE = new SimpleActivityLifecycle();

    private int mStarted;

    public static SimpleActivityLifecycle instance() {
        return INSTANCE;
    }

    public boolean isForceground() {
        return mStarted > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStarted > 0) {
            mStarted--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String action = AuthInfoConfig.postUrl;
        if (!TextUtils.isEmpty(action) && QaApplication.getUserManager().isLogin()) {
            AuthInfoConfig.postUrl = "";
            ActivityUrlUtil2.startActivityByHttpUrl(activity, action);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
