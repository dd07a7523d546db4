/*
 * Draws a button face of three tilted, gradient-filled hearts with a picture on top, and makes the
 * hearts pulse. onFinishInflate adds three HeartView children, and onLayout sizes and places them
 * as fractions of the view's width and gives each its angle and colors. dispatchDraw draws the
 * children and then the bitmap over them. A repeating ValueAnimator, started and cancelled by the
 * visibility and attach callbacks, drives onAnimationUpdate, which scales every child. Each
 * HeartView delegates drawing to a Heart that builds the outline and rotates the canvas about its
 * center.
 */
package com.torbelio.android.jinnang.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.hotel.utils.GradientDrawableUtil;

public class BiuTogetherButton extends ViewGroup implements ValueAnimator.AnimatorUpdateListener {
    public static final String TAG = "BiuTogetherButton";
    private int startColor = Color.parseColor("#FF7C79");
    private int endColor = Color.parseColor("#FFB5B5");
    /**
     * Width captured in onLayout; dispatchDraw places the bitmap from it, so it is 0 before the
     * first layout.
     */
    private int measuredSize;
    private ValueAnimator valueAnimator;
    private Bitmap txBitmap;

    public BiuTogetherButton(Context context) {
        super(context);
    }

    public BiuTogetherButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor creates the animator and bitmap. The null checks in
        // onVisibilityChanged cover the other constructors, and dispatchDraw loads a missing bitmap.
        valueAnimator = ValueAnimator.ofFloat(1, 1.3f);
        valueAnimator.addUpdateListener(this);
        // Scale runs 1 to 1.3 and back without end, each direction taking 1000 ms because REVERSE
        // plays every other repeat backwards.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setDuration(1000);
        txBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.biu_btn_together_tx);
    }

    public BiuTogetherButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.e(TAG, "onLayout" + measuredSize);
        // With fewer than three children, or a child that is not a HeartView, the exception is
        // caught and the hearts after the failing one are not set up or placed in this pass.
        try {
            // Boxes come from the width alone and each side equals the size passed to setData;
            // with width 300 the hearts get sizes 100, 75 and 60 at (100,60)-(200,160),
            // (50,125)-(125,200) and (180,160)-(240,220).
            measuredSize = getWidth();
            HeartView childAt1 = (HeartView) getChildAt(0);
            // Front heart tilts -10 degrees with colors passed through GradientDrawableUtil.alpha
            // at 0.8; the others use -50 and 45 degrees with 0.5 and 0.3.
            childAt1.setData(-10, measuredSize / 3, GradientDrawableUtil.alpha(startColor, 0.8f), GradientDrawableUtil.alpha(endColor, 0.8f));
            childAt1.layout(measuredSize / 3, measuredSize / 5, measuredSize * 2 / 3, measuredSize * 8 / 15);
            HeartView childAt2 = (HeartView) getChildAt(1);
            childAt2.setData(-50, measuredSize / 4, GradientDrawableUtil.alpha(startColor, 0.5f), GradientDrawableUtil.alpha(endColor, 0.5f));
            childAt2.layout(measuredSize * 2 / 12, measuredSize * 5 / 12, measuredSize * 5 / 12, measuredSize * 8 / 12);
            HeartView childAt3 = (HeartView) getChildAt(2);
            childAt3.setData(45, measuredSize / 5, GradientDrawableUtil.alpha(startColor, 0.3f), GradientDrawableUtil.alpha(endColor, 0.3f));
            childAt3.layout(measuredSize * 9 / 15, measuredSize * 8 / 15, measuredSize * 12 / 15, measuredSize * 11 / 15);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hearts are appended after any inflated children, and onLayout reads indexes 0 to 2 as
        // HeartViews.
        addView(new HeartView(getContext()));
        addView(new HeartView(getContext()));
        addView(new HeartView(getContext()));
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops the pulse; VISIBLE and INVISIBLE both call start().
        if (visibility == View.GONE) {
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
        } else {
            if (valueAnimator != null) {
                valueAnimator.start();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted keeps an animator already started by onVisibilityChanged from being started
        // again.
        if (valueAnimator != null && getVisibility() != View.GONE && !valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the bitmap lands on top of the hearts.
        super.dispatchDraw(canvas);
        if (txBitmap == null) {
            // Covers the constructors that do not load the bitmap.
            txBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.biu_btn_together_tx);
        }
        // Both axes scale with the width; with width 320 the box is (80,200)-(240,260), and the
        // whole bitmap is stretched into it.
        Rect rect = new Rect(measuredSize / 4, measuredSize * 10 / 16, measuredSize * 3 / 4, measuredSize * 13 / 16);
        canvas.drawBitmap(txBitmap, null, rect, new Paint());
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Same factor on both axes; with default pivots each heart grows and shrinks about its own
        // center.
        Float value = (Float) animation.getAnimatedValue();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.setScaleX(value);
            childAt.setScaleY(value);
        }
    }

    class HeartView extends View {
        private Paint paint;
        private int size;
        private Heart heart;

        public HeartView(Context context) {
            super(context);
            heart = new Heart();
            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
        }

        public void setData(int angle, int size, int startColor, int endColor) {
            // Center and radius are both half the size, so the heart sits in a size by size box,
            // matching the gradient below.
            heart.setPath(size / 2, size / 2, size / 2);
            heart.setAngle(angle);
            LinearGradient linearGradient = new LinearGradient(0, 0, size, size, startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            heart.drawHeart(canvas, paint);
            Log.e(TAG, "onDraw-child");
        }

    }

    class Heart {
        private int angle;
        private float centerX;
        private float centerY;
        private float radius;
        private Path path;

        public Heart() {
            path = new Path();
        }

        public void setPath(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            path.reset();
        }

        public void setAngle(int angle) {
            this.angle = angle;
        }

        public void drawHeart(Canvas canvas, Paint paint) {
            // Starts at the top notch, 2/3 of the radius above center, curves round the left lobe,
            // rounds the bottom tip half a radius below center, and mirrors back; with radius 50
            // and center (50,50) the notch is (50,16.7) and the tip (50,75).
            path.moveTo(centerX, centerY - radius / 3 * 2);
            path.cubicTo(
                    centerX - radius / 3,
                    centerY - radius,
                    centerX - radius / 4 * 5,
                    centerY - radius / 4 * 2,
                    centerX - radius / 9,
                    centerY + radius / 2 - radius / 9
            );

            path.quadTo(
                    centerX,
                    centerY + radius / 2,
                    centerX + radius / 9,
                    centerY + radius / 2 - radius / 9
            );

            path.cubicTo(
                    centerX + radius / 4 * 5,
                    centerY - radius / 4 * 2,
                    centerX + radius / 3,
                    centerY - radius,
                    centerX,
                    centerY - radius / 3 * 2
            );
            // save/restore limits the rotation about the heart's center to this path.
            canvas.save();
            canvas.rotate(angle, centerX, centerY);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }
}
