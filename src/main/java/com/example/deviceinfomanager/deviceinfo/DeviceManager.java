/*
 * Reads device facts from Android system services and Build constants, each as a display string
 * for a net-log record. Every method is static and keeps no state, and takes a Context only where
 * a system service or package info is needed. Where a service or value is missing, each method
 * answers with a fallback string.
 */
package com.example.deviceinfomanager.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * What a shared net-log record tells about the device: network, carrier, model, system and app
 * version, last known location.
 */
public class DeviceManager {

    /** "wifi", the mobile network's name, or "无网络" without a connection. */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no active network, so both cases give the
        // no-connection answer.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        // Any connected network other than Wi-Fi reports its subtype name, such as the radio
        // technology of a mobile link.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName();
    }

    public static String getNetInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperatorName();
        // An absent TelephonyManager, a null name and an empty name all give the same "未知"
        // fallback.
        return operator == null || operator.isEmpty() ? "未知" : operator;
    }

    public static String getDevice() {
        // Manufacturer and model are joined by one space, e.g. "M" and "X1" give "M X1".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            // Flags 0 asks for no extra package details; any failure, such as the package not
            // being found, yields an empty version.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLoc(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers, and the first one with a cached fix
            // wins. No new fix is requested, so the result can be old. Missing location permission
            // drops to the empty answer.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    return l.getLatitude() + "," + l.getLongitude();
                }
            }
        } catch (SecurityException ignored) {
        }
        return "";
    }
}
