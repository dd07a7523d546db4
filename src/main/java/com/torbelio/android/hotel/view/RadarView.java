/*
 * Draws one ring centred in the view on every frame while started, growing from nothing to half
 * the shorter side over 1.2 s as it fades out.
 */
package com.torbelio.android.hotel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading sign of the hotel map: a ring that grows from the centre and fades, again and again, between start and
 * stop.
 */
public class RadarView extends View {

    private static final long PERIOD = 1200;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means stopped. Otherwise it holds the clock time the animation began, from which each
     * frame's phase is taken.
     */
    private long mStartTime = -1;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF626EFD"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    public void start() {
        mStartTime = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        mStartTime = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStartTime < 0) {
            return;
        }
        // The phase runs from 0 up to 1 over each 1200 ms cycle. At 1500 ms after start it is
        // 300/1200 = 0.25, so the radius is a quarter of half the shorter side and alpha is 191.
        float fraction = ((System.currentTimeMillis() - mStartTime) % PERIOD) / (float) PERIOD;
        mPaint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f * fraction, mPaint);
        // Asks for the next frame, so the ring keeps moving until stop() makes onDraw return
        // early.
        postInvalidateOnAnimation();
    }
}
