package com.torbelio.android.jinnang.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.torbelio.android.jinnang.QaApplication;

/**
 * The older entry to link routing, kept by the screens that call it; it opens links through
 * ActivityUrlUtil2.
 */
public class ActivityUrlUtil {

    public static boolean startActivityByHttpUrl(Activity activity, String url) {
        return ActivityUrlUtil2.startActivityByHttpUrl(activity, url);
    }

    /**
     * The form the deal entries call; the router opens the link the same way whatever the flags.
     */
    public static boolean startActivityByHttpUrl(Activity activity, String url, boolean b1, boolean b2, String title, boolean b3) {
        return ActivityUrlUtil2.startActivityByHttpUrl(activity, url);
    }

    /**
     * The type of the router rule that the url matches, -1 when none does.
     */
    public static int getHttpUrlType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        final int[] type = {-1};
        QaApplication.getUrlRouter().doMatch(url, (pool, option, value) -> {
            type[0] = pool.getUrlType();
            return true;
        });
        return type[0];
    }
}
