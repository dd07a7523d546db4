/*
 * Reads device facts from platform services: whether a network is connected, screen and system bar
 * sizes in px, whether a package is installed, and the ANDROID_ID setting; each call asks the
 * platform again.
 */
package com.ixletro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * The device: network state, screen and bar sizes, installed apps, an id.
 */
public class DeviceUtil {

    public static boolean isNetworkEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as no network, and the network must be
        // connected, not just connecting.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkDisable(Context context) {
        return !isNetworkEnable(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        // Gives 0 unless hasNavigationBar finds part of the real display taken, whatever the
        // platform dimen holds.
        return hasNavigationBar(activity) ? dimen(activity, "navigation_bar_height") : 0;
    }

    /** Whether the real display is taller or wider than the part the app gets, i.e. a bar takes the rest. */
    public static boolean hasNavigationBar(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        // Width is checked too, because in landscape the bar can sit at the side: a real 2400 x
        // 1080 display against a usable 2270 x 1080 counts as having a bar.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    public static boolean hasApp(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed or
            // not visible to this app, so the throw is the answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes an empty string, so callers never get null.
        return id == null ? "" : id;
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // Identifier 0 means there is no such dimen, and the result is then 0 px.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
