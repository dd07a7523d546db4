/*
 * Draws a bar in three layers on each onDraw: a grey rounded track over the full width, a green
 * rounded fill covering progress/max of the width, then white vertical lines at each segment
 * boundary. Every setter clamps its input and calls invalidate, so each change redraws. When the
 * parent leaves the height open, it defaults to 8dp.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixletro.utils.DensityUtil;

/**
 * The new user's task bar: a rounded track filled up to the progress, cut into segments (one a task step) by thin
 * gaps. progress is an animatable property (setProgress).
 */
public class NewTaskProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress;
    private int mSegment = 1;

    public NewTaskProgressBar(Context context) {
        this(context, null);
    }

    public NewTaskProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#E8E8E8"));
        mProgressPaint.setColor(Color.parseColor("#10B041"));
        mGapPaint.setColor(Color.WHITE);
        mGapPaint.setStrokeWidth(DensityUtil.dip2px(2));
    }

    public void setMax(int max) {
        // Kept at least 1, so the division in onDraw never divides by zero.
        mMax = Math.max(1, max);
        invalidate();
    }

    public void setSegment(int segment) {
        mSegment = Math.max(1, segment);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamping uses the max set at call time; for example, with max 100, setProgress(150)
        // stores 100 and setProgress(-5) stores 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes an exact parent height as is, caps 8dp by an at-most height, and uses
        // 8dp when unspecified.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DensityUtil.dip2px(8), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height as radius gives fully round ends, for both the track and the fill.
        float radius = height / 2;
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // width is a float, so the product keeps fractions; for example, width 300, progress 40
        // and max 100 give a fill 120 px wide.
        mRect.set(0, 0, width * mProgress / mMax, height);
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        // Starting at 1 puts no line on either edge; for example, segment 4 on 300 px draws gaps
        // at 75, 150 and 225, while segment 1 draws none.
        for (int i = 1; i < mSegment; i++) {
            float x = width * i / mSegment;
            canvas.drawLine(x, 0, x, height, mGapPaint);
        }
    }
}
