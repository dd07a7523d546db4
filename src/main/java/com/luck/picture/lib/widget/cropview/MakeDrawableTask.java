package com.luck.picture.lib.widget.cropview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a local image for cropping.
 */
public class MakeDrawableTask {

    /**
     * Decodes the file at path with the given options; null when it cannot be decoded.
     */
    public static Bitmap getBitmap(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }
}
