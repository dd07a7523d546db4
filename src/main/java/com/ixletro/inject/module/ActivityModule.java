/*
 * Gives Dagger the one Activity passed in at construction; provideActivity returns that same
 * instance on every call.
 */
package com.ixletro.inject.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the activity that a component serves.
 */
@Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    public Activity provideActivity() {
        return mActivity;
    }
}
