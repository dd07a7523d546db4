package com.luck.picture.lib.config;

/**
 * Selector constants: the media type a selection is opened for.
 */
public final class PictureConfig {
    public static final int TYPE_IMAGE = PictureMimeType.ofImage();
    public static final int TYPE_VIDEO = PictureMimeType.ofVideo();
}
