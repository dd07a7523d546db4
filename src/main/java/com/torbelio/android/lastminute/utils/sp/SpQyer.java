/*
 * Supplies a single, lazily created SpBase instance, bound to the application context and the name
 * qy_last_minute.
 */
package com.torbelio.android.lastminute.utils.sp;

import android.content.Context;

import com.rentalor.util.SpBase;
import com.torbelio.android.lastminute.QyerApplication;

public class SpQyer extends SpBase {

    private static SpQyer mSelf = null;

    private SpQyer(Context context, String path) {
        super(context, path);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance, and every later call
     * returns the cached one.
     */
    public static synchronized SpQyer getInstance() {
        if (null == mSelf) {
            mSelf = new SpQyer(QyerApplication.getContext(), "qy_last_minute");
        }
        return mSelf;
    }
}
