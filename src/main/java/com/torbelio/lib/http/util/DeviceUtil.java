/*
 * Answers two device questions through platform services: whether an active network is connected,
 * and whether the package in SINA_WEIBO_PACKAGE is installed.
 */
package com.torbelio.lib.http.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network and installed-app checks of the share screens.
 */
public class DeviceUtil {

    private static final String SINA_WEIBO_PACKAGE = "com.sina.weibo";

    public static boolean isConnectInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasSinaWeiboClient(Context context) {
        try {
            // Throws NameNotFoundException when the package is absent; flag 0 asks for no extra
            // package details.
            context.getPackageManager().getPackageInfo(SINA_WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
