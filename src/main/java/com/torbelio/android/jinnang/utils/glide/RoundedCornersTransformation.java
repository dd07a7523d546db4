/*
 * A Glide transformation that draws the picture through a shader onto a pooled bitmap of the same
 * size, keeping only a rounded rectangle inset by the margin. The radius, margin and corner type
 * together make up equality, the hash and the disk cache key. Because of this, pictures
 * transformed with different settings are cached apart.
 */
package com.torbelio.android.jinnang.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the picture's corners with the given radius (pixels), inset by margin on every side.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL
    }

    private static final String ID = "com.torbelio.android.jinnang.utils.glide.RoundedCornersTransformation";

    private final int mRadius;
    private final int mMargin;
    private final CornerType mCornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The pooled bitmap has the source's own size, so the picture is not scaled.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The area outside the rounded rectangle must stay transparent.
        bitmap.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps source pixels one to one onto the canvas, so the picture keeps its place
        // and is cut rather than shrunk.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 200x100 picture with margin 10 the rectangle runs from (10,10) to (190,90), and
        // the 10-pixel band outside it is left empty.
        new Canvas(bitmap).drawRoundRect(new RectF(mMargin, mMargin, width - mMargin, height - mMargin), mRadius, mRadius, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        // All three settings must match, the same ones that go into the hash and the cache key.
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).mRadius == mRadius
                && ((RoundedCornersTransformation) o).mMargin == mMargin && ((RoundedCornersTransformation) o).mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // With radius 8 and margin 2 this gives the ID's hash plus 8000 plus 20 plus the ordinal
        // 0.
        return ID.hashCode() + mRadius * 1000 + mMargin * 10 + mCornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key spells out every setting, so each combination gets its own disk cache entry.
        messageDigest.update((ID + "(radius=" + mRadius + ", margin=" + mMargin + ", cornerType=" + mCornerType + ")").getBytes(CHARSET));
    }
}
