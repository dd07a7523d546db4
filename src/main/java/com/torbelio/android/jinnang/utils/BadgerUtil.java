/*
 * Sets the unread count on the launcher icon by broadcasting that launcher's badge-change intent
 * with this package, its launch activity and the count.
 */
package com.torbelio.android.jinnang.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, sent as the launcher's badge broadcast.
 */
public class BadgerUtil {

    public static void addBadger(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("com.huawei.android.launcher.action.CHANGE_BADGE");
        intent.putExtra("package", context.getPackageName());
        // The class name is empty when the package has no launch intent or the intent names no
        // component.
        intent.putExtra("class", launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName());
        // A negative count is sent as 0.
        intent.putExtra("badgenumber", Math.max(count, 0));
        context.sendBroadcast(intent);
    }
}
