package com.ixletro.ui;

import android.content.Context;

import com.rentalor.context.ExApplication;

/**
 * The application of the framework: keeps the application context for code that has none at hand (on
 * the rentalor ExApplication, which keeps it for its own helpers).
 */
public class BaseApplication extends ExApplication {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
