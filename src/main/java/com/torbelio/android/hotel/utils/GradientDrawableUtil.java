/*
 * Builds GradientDrawable backgrounds through a fluent Builder. The Builder collects either a
 * solid fill or a two-stop gradient, a gradient orientation, and either one uniform corner radius
 * or four per-corner radii. Colors can take a separate float alpha, which alpha() merges into the
 * top byte of the ARGB int. build() reads all the collected fields at once, so the order of setter
 * calls does not matter, and zero counts as unset for the gradient colors and the uniform radius.
 */
package com.torbelio.android.hotel.utils;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

/**
 * Drawable
 */
public class GradientDrawableUtil {

    /**
     * 颜色类型
     */
    public static enum SippedType {
        DRAR,
        LIGHT_VIBRANT,
        VIBRANT,
        DARK_VIBRANT,
        LIGHT_MUTED,
        MUTED,
        DARK_MUTED,
    }

    /**
     * 根据alpha值构建带透明度的颜色
     *
     * @param alpha 透明度，注意此值为浮点型
     * @param color 处理的颜色
     * @return 返回带透明度的新颜色
     */
    public static int alpha(int color, @FloatRange(from = 0, to = 1) float alpha) {
        // Keeps the RGB bytes and replaces the alpha byte with alpha scaled to 0..255 and
        // truncated. For example, 0xFF336699 with alpha 0.5f gives (int) 127.5 = 127 = 0x7F, so
        // the result is 0x7F336699. Shifting a value above 127 left by 24 sets the sign bit, which
        // is harmless because only the bit pattern matters.
        return (color & 0x00FFFFFF) | ((int) (alpha * 255) << 24);
    }

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Per-corner radii, used by build() only while radius is 0.
         */
        private int topLeftRadius;
        private int topRightRadius;
        private int bottomLeftRadius;
        private int bottomRightRadius;
        /**
         * Uniform corner radius. Any non-zero value overrides the four per-corner fields in
         * build().
         */
        private int radius;

        /**
         * Gradient stops. While both are 0 the drawable is filled with solidColor instead, so a
         * gradient whose two stops are both 0 (transparent black) cannot be expressed.
         */
        private int startColor;
        private int endColor;

        private int solidColor;

        /**
         * Despite its name, this holds the gradient direction. When it is null, build() does not
         * set an orientation, so the GradientDrawable default applies.
         */
        private GradientDrawable.Orientation gradientRadius;

        public Builder() {
        }

        /**
         * 设置solidColor
         *
         * @param color
         */
        public Builder setSolidColor(@ColorInt int color, @FloatRange(from = 0, to = 1) float alpha) {
            // An alpha of exactly 1 keeps the color's own alpha byte, and any other value replaces
            // it. For example, setSolidColor(0xFF336699, 0f) yields 0x00336699, which is fully
            // transparent.
            if (alpha != 1) {
                this.solidColor = alpha(color, alpha);
            } else {
                this.solidColor = color;
            }
            return this;
        }

        /**
         * 设置默认圆角
         * 设置此属性后
         * 其他setxx属性将失效
         *
         * @param radius 弧度
         */
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * 设置左上角弧度
         *
         * @param radius 弧度
         */
        public Builder setTopLeftRadius(int radius) {
            this.topLeftRadius = radius;
            return this;
        }

        /**
         * 设置右上角弧度
         *
         * @param radius 弧度
         */
        public Builder setTopRightRadius(int radius) {
            this.topRightRadius = radius;
            return this;
        }

        /**
         * 设置左下角弧度
         *
         * @param radius 弧度
         */
        public Builder setBottomLeftRadius(int radius) {
            this.bottomLeftRadius = radius;
            return this;
        }

        /**
         * 设置右下角弧度
         *
         * @param radius 弧度
         */
        public Builder setBottomRightRadius(int radius) {
            this.bottomRightRadius = radius;
            return this;
        }

        /**
         * 设置渐变色起始颜色
         *
         * @param startColor 开始颜色
         */
        public Builder setStartColor(int startColor) {
            this.startColor = startColor;
            return this;
        }

        /**
         * 设置渐变色结束颜色
         *
         * @param endColor 结束颜色
         */
        public Builder setEndColor(int endColor) {
            this.endColor = endColor;
            return this;
        }

        /**
         * 设置渐变色起始颜色
         *
         * @param startColor 开始颜色
         */
        public Builder setStartColor(int startColor, @FloatRange(from = 0, to = 1) float alpha) {
            // Same alpha rule as setSolidColor. The one-argument overload always keeps the color's
            // own alpha byte.
            if (alpha != 1) {
                this.startColor = alpha(startColor, alpha);
            } else {
                this.startColor = startColor;
            }
            return this;
        }

        /**
         * 设置渐变色结束颜色
         *
         * @param endColor 结束颜色
         */
        public Builder setEndColor(int endColor, @FloatRange(from = 0, to = 1) float alpha) {
            if (alpha != 1) {
                this.endColor = alpha(endColor, alpha);
            } else {
                this.endColor = endColor;
            }
            return this;
        }

        /**
         * 设置渐变方向
         *
         * @param gradientRadius 传入GradientDrawable.Orientation
         */
        public Builder setGradientRadius(GradientDrawable.Orientation gradientRadius) {
            this.gradientRadius = gradientRadius;
            return this;
        }

        /**
         * 构建Drawable
         *
         * @return 返回自定Drawable
         */
        public GradientDrawable build() {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // A gradient is drawn when either stop is non-zero. For example, setting only
            // startColor gives a gradient from that color to 0 (transparent black), and solidColor
            // is ignored.
            if (startColor == 0 && endColor == 0) {
                gradientDrawable.setColor(solidColor);
            } else {
                gradientDrawable.setColors(new int[]{startColor, endColor});
                // Orientation is applied only in the gradient branch and has no effect on a solid
                // fill.
                if (gradientRadius != null) {
                    gradientDrawable.setOrientation(gradientRadius);
                }
            }
            // A non-zero uniform radius wins. Otherwise the four per-corner values are used, and
            // they default to 0, giving square corners.
            if (radius != 0) {
                gradientDrawable.setCornerRadius(radius);
            } else {
                // setCornerRadii takes four x/y pairs clockwise from top-left, with each radius
                // repeated for x and y. That is why bottomRight comes before bottomLeft here.
                float[] cornerRadii = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
                gradientDrawable.setCornerRadii(cornerRadii);
            }
            return gradientDrawable;
        }


    }

}
