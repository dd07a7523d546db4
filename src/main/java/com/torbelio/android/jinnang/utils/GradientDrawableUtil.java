package com.torbelio.android.jinnang.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code: a solid or two-colour gradient, with round corners.
 */
public class GradientDrawableUtil {

    private GradientDrawable.Orientation mOrientation;
    private Integer mStartColor;
    private Integer mEndColor;
    private Integer mSolidColor;
    private float mRadius;

    public static GradientDrawableUtil create() {
        return new GradientDrawableUtil();
    }

    /**
     * The colour with its alpha multiplied by the given fraction (0 to 1).
     */
    public static int alpha(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The direction of the gradient from the start colour to the end colour.
     */
    public GradientDrawableUtil setGradientRadius(GradientDrawable.Orientation orientation) {
        mOrientation = orientation;
        return this;
    }

    public GradientDrawableUtil setStartColor(int color) {
        mStartColor = color;
        return this;
    }

    public GradientDrawableUtil setEndColor(int color) {
        mEndColor = color;
        return this;
    }

    public GradientDrawableUtil setSolidColor(int color, float alpha) {
        mSolidColor = alpha(color, alpha);
        return this;
    }

    public GradientDrawableUtil setRadius(float radius) {
        mRadius = radius;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable;
        if (mStartColor != null && mEndColor != null) {
            drawable = new GradientDrawable(mOrientation == null ? GradientDrawable.Orientation.LEFT_RIGHT : mOrientation,
                    new int[]{mStartColor, mEndColor});
        } else {
            drawable = new GradientDrawable();
            drawable.setColor(mSolidColor == null ? Color.TRANSPARENT : mSolidColor);
        }
        drawable.setCornerRadius(mRadius);
        return drawable;
    }
}
