package com.torbelio.android.jinnang.view.hotel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rentalor.util.DensityUtil;

/**
 * A range bar of a number of steps with two thumbs, the low and the high step: a drag moves the thumb nearer to the
 * touch from step to step (never past the other one) and tells the listener the two steps.
 */
public class SeekBarPressure extends View {

    public interface OnSeekBarChangeListener {
        /** pressedThumb and secondPressedThumb are the low and the high step; progressLow and progressHigh the same. */
        void onProgressChanged(SeekBarPressure seekBar, double minValue, double maxValue, int pressedThumb, int secondPressedThumb,
                double progressLow, double progressHigh);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mProgress;
    private Drawable mThumb;
    private int mCount = 2;
    private int mLow;
    private int mHigh = 1;
    private boolean mMovingLow;
    private OnSeekBarChangeListener mListener;

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(2));
        mLinePaint.setColor(0xFFDDDDDD);
    }

    public void setCount(int count) {
        mCount = Math.max(2, count);
    }

    public void setLineColorRes(int colorRes) {
        mLinePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setScrollBarProgress(int drawableRes) {
        mProgress = ContextCompat.getDrawable(getContext(), drawableRes);
    }

    public void setThumb(int drawableRes) {
        mThumb = ContextCompat.getDrawable(getContext(), drawableRes);
    }

    public void setProgressLowInt(int step) {
        mLow = Math.max(0, Math.min(step, mCount - 1));
    }

    public void setProgressHighInt(int step) {
        mHigh = Math.max(mLow, Math.min(step, mCount - 1));
    }

    public int getProgressLowInt() {
        return mLow;
    }

    public int getProgressHighInt() {
        return mHigh;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    private int thumbSize() {
        return DensityUtil.dip2px(24);
    }

    private float stepX(int step) {
        float usable = getWidth() - thumbSize();
        return thumbSize() / 2f + usable * step / (mCount - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(thumbSize() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cy = getHeight() / 2;
        canvas.drawLine(stepX(0), cy, stepX(mCount - 1), cy, mLinePaint);
        int half = thumbSize() / 2;
        if (mProgress != null) {
            mProgress.setBounds((int) stepX(mLow), cy - half / 4, (int) stepX(mHigh), cy + half / 4);
            mProgress.draw(canvas);
        }
        if (mThumb != null) {
            for (int step : new int[]{mLow, mHigh}) {
                int x = (int) stepX(step);
                mThumb.setBounds(x - half, cy - half, x + half, cy + half);
                mThumb.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float usable = getWidth() - thumbSize();
        int step = usable <= 0 ? 0 : Math.round((event.getX() - thumbSize() / 2f) * (mCount - 1) / usable);
        step = Math.max(0, Math.min(step, mCount - 1));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mMovingLow = Math.abs(event.getX() - stepX(mLow)) < Math.abs(event.getX() - stepX(mHigh))
                    || (mLow == mHigh && step < mLow);
        }
        int low = mMovingLow ? Math.min(step, mHigh) : mLow;
        int high = mMovingLow ? mHigh : Math.max(step, mLow);
        if (low != mLow || high != mHigh) {
            mLow = low;
            mHigh = high;
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged(this, 0, mCount - 1, mLow, mHigh, mLow, mHigh);
            }
        }
        return true;
    }
}
