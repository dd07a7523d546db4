/*
 * A Glide transformation that crops a bitmap to the centred square whose side is its shorter edge,
 * whatever output size Glide asks for. One fixed ID serves as the equality, hash and disk cache
 * key of every instance.
 */
package com.torbelio.android.jinnang.utils.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the picture to the centred square whose side is its shorter edge.
 */
public class CropSquareTransformation extends BitmapTransformation {

    private static final String ID = "com.torbelio.android.jinnang.utils.glide.CropSquareTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For a 400x300 picture the size is 300: centerCrop keeps the scale at 1 and trims 50
        // pixels off each side of the width.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        return TransformationUtils.centerCrop(pool, toTransform, size, size);
    }

    @Override
    public boolean equals(Object o) {
        // Instances hold no settings, so any two are interchangeable, which keeps equals
        // consistent with the ID-based hashCode.
        return o instanceof CropSquareTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Every instance writes the same bytes, so they all share cached crops.
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
