/*
 * Reads this install's distribution channel from the manifest meta-data, with a fixed fallback.
 */
package com.torbelio.android.jinnang.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel of this install, read from the manifest's UMENG_CHANNEL meta-data.
 */
public class ChannelUtils {

    /**
     * Returned when there is no meta-data, no UMENG_CHANNEL key, or the package is not found.
     */
    public static final String DEFAULT_CHANNEL = "qyer";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object channel = meta == null ? null : meta.get("UMENG_CHANNEL");
            // String.valueOf turns any stored type into text, so a channel that the manifest gives
            // as a number still comes back as a string.
            return channel == null ? DEFAULT_CHANNEL : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
