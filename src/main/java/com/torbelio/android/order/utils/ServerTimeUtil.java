package com.torbelio.android.order.utils;

/**
 * The current time in seconds, as the order screens count down against it: the device clock plus
 * an offset that init resets.
 */
public class ServerTimeUtil {

    private static final ServerTimeUtil INSTANCE = new ServerTimeUtil();

    private long mOffsetSeconds;

    public static ServerTimeUtil getInstance() {
        return INSTANCE;
    }

    public void init() {
        mOffsetSeconds = 0;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() / 1000 + mOffsetSeconds;
    }
}
