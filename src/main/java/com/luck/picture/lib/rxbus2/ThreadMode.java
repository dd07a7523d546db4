package com.luck.picture.lib.rxbus2;

/**
 * Where RxBus calls a subscriber: on the posting thread, or on the main thread.
 */
public enum ThreadMode {
    CURRENT_THREAD, MAIN
}
