/*
 * Holds the app-specific permission name as a string constant, nested under a permission class.
 */
package com.torbelio.android.lastminute;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.torbelio.android.lastminute.permission.MIPUSH_RECEIVE";
    }
}
