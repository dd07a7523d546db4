package com.rentalor.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.rentalor.context.ExApplication;

/**
 * Version and install time of the running app, from its package info.
 */
public class AppInfoUtil {

    private static PackageInfo getPackageInfo() {
        try {
            Context context = ExApplication.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The first install time in milliseconds, 0 when unknown. */
    public static long getInstallAppTime() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.firstInstallTime;
    }
}
