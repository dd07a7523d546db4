package com.torbelio.android.jinnang.adapter.video.widget;

/**
 * How a TextureVideoView fits its video into the view: fill it by cropping, or stretch to it.
 */
public enum ScaleType {
    CENTER_CROP, FIT_XY
}
