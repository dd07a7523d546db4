package com.torbelio.android.lastminute;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.torbelio.android.lastminute";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qyer";
    public static final int VERSION_CODE = 2000;
    public static final String VERSION_NAME = "2.0.0";
}
