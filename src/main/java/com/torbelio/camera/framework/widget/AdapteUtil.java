package com.torbelio.camera.framework.widget;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Lays an edit screen out for a 360dp wide screen, whatever the phone's density: the screen's width is 360dp, and
 * text keeps the user's font scale.
 */
public class AdapteUtil {

    private static final float DESIGN_WIDTH_DP = 360f;

    public static void setCustomDensity(Activity activity, Application application) {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        float fontScale = appMetrics.scaledDensity / appMetrics.density;
        float density = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = density;
        activityMetrics.scaledDensity = density * fontScale;
        activityMetrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
