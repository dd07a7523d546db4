package com.luck.picture.lib.config;

/**
 * Media kinds as the selector numbers them.
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
