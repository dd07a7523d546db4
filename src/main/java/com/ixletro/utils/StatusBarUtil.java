package com.ixletro.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar: translucent or transparent over the content, and dark or light icons.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        return DeviceUtil.getStatusBarHeight(context);
    }

    /** A status bar of black at the given alpha (0-255) over content that reaches under it. */
    public static void setTranslucent(Activity activity, int alpha) {
        Window window = layoutUnderStatusBar(activity);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }

    /** Like setTranslucent; the view (an image at the top) needs no offset as it is meant to reach under the bar. */
    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        setTranslucent(activity, alpha);
        offset(activity, needOffsetView);
    }

    /** A fully transparent bar for screens whose fragments draw under it. */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        setTranslucentForImageView(activity, 0, needOffsetView);
    }

    /** Dark icons, for a light bar. */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light icons, for a dark bar. */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static Window layoutUnderStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return window;
    }

    private static void offset(Activity activity, View view) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
