package com.torbelio.android.lastminute.utils;

import android.os.Environment;

/**
 * State of the external storage that the image cache lives on.
 */
public class EnvironmentUtil {

    public static boolean sdcardIsEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
