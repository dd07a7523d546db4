/*
 * Looks up colours, strings and drawables through the application context from
 * BaseApplication.getContext(), so code that holds no Activity or View can still read the app's
 * resources.
 */
package com.torbelio.android.jinnang.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ixletro.ui.BaseApplication;

/**
 * The app's resources where no context is at hand.
 */
public class ResourcesUtil {

    /**
     * ContextCompat uses the themed colour lookup on newer platforms and the older resources call
     * below them.
     */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getContext(), colorRes);
    }

    public static String getString(int stringRes) {
        return BaseApplication.getContext().getString(stringRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(BaseApplication.getContext(), drawableRes);
    }
}
