package com.torbelio.android.auth.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the third-party apps that sign-in hands over to are installed.
 */
public class ThirdUtil {

    public static boolean isQQClientAvailable(Context context) {
        for (String name : new String[]{"com.tencent.mobileqq", "com.tencent.tim"}) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // next
            }
        }
        return false;
    }
}
