package com.torbelio.android.jinnang.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an in-app "qyer://" address (such as "qyer://main/type/dest") in this app: the screen that
 * declares the address in the manifest takes it.
 */
public class QaQyerIntent {

    public static void startQyerActivity(Activity activity, String url) {
        if (activity == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }
}
