/*
 * Draws dot indicators for a ViewPager in which the current dot stretches into a colored bar and
 * hands its length and color to a neighbor during a swipe. setUpWithViewPager registers the
 * listener and sets the dot count. onPageScrolled turns each offset into current and next indexes
 * and a 0 to 1 change value, and onDraw draws every dot as a round-capped line sized and colored
 * from it.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixletro.ui.utils.DimenCons;

/**
 * desc 点形式
 */
public class DotIndicatorView extends View implements ViewPager.OnPageChangeListener {
    float maxLength = DimenCons.DP_8;
    float pointSpace = DimenCons.DP_5;
    private float startX;
    private float startY;
    private float stopX;
    private Paint paint;
    private int indicatorNumber;

    /**
     * 左右变化 -- 默认开始
     */
    int current = 0;
    int next = 1;
    int startColor = Color.parseColor("#33000000");
    int endColor = Color.parseColor("#35E2CA");
    /**
     * Share of maxLength given to the current dot; the next dot gets 1 - change, so the two
     * stretches always add up to maxLength.
     */
    private float change;
    int pointSize = DimenCons.DP_4;


    public DotIndicatorView(Context context) {
        this(context, null);
    }

    public DotIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public DotIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Room for n dots, n-1 gaps, one maxLength of stretch and an extra pointSize of margin:
        // with maxLength 8, pointSize 4, pointSpace 5 and 3 dots, 8+16+10=34; height is pointSize
        // whatever the spec.
        int measureWidth = (int) (maxLength + pointSize * (indicatorNumber + 1) + pointSpace * (indicatorNumber - 1));
        setMeasuredDimension(measureWidth, pointSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke width equals the height and caps are round, so a 1 px line shows as a dot and a
        // longer one as a pill; the first line starts at pointSize, leaving room for its left cap.
        paint.setStrokeWidth(getHeight());
        //第一个Point左偏移
        startX = pointSize;
        stopX = startX;
        startY = pointSize / 2;
        for (int i = 0; i < indicatorNumber; i++) {
            if (current == i) {
                paint.setColor(getCurrentColor(change, startColor, endColor));
                stopX = startX + 1 + maxLength * change;
            } else if (next == i) {
                paint.setColor(getCurrentColor(1 - change, startColor, endColor));
                stopX = startX + 1 + maxLength * (1 - change);
            } else {
                paint.setColor(startColor);
                stopX = startX + 1;
            }
            canvas.drawLine(startX, startY, stopX, startY, paint);
            //从开始到结束递增
            startX = stopX + pointSpace + pointSize;
        }
    }

    /**
     * Linear blend of each ARGB channel: fraction 0 gives startColor and 1 gives endColor; at 0.5
     * alpha goes from 0x33 (51) halfway to 255, giving 153.
     */
    private int getCurrentColor(float fraction, int startColor, int endColor) {
        int redStart = Color.red(startColor);
        int blueStart = Color.blue(startColor);
        int greenStart = Color.green(startColor);
        int alphaStart = Color.alpha(startColor);

        int redEnd = Color.red(endColor);
        int blueEnd = Color.blue(endColor);
        int greenEnd = Color.green(endColor);
        int alphaEnd = Color.alpha(endColor);
        int alphaDifference = alphaEnd - alphaStart;

        int redDifference = redEnd - redStart;
        int blueDifference = blueEnd - blueStart;
        int greenDifference = greenEnd - greenStart;
        int alphaCurrent = (int) (alphaStart + fraction * alphaDifference);
        int redCurrent = (int) (redStart + fraction * redDifference);
        int blueCurrent = (int) (blueStart + fraction * blueDifference);
        int greenCurrent = (int) (greenStart + fraction * greenDifference);

        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.e("viewpager", "position" + position + "----percent" + positionOffset);
        // Offset 0 means the pager rests on a page, so current moves only then.
        if (positionOffset == 0) {
            //每一页都会走到此处
            current = position;
        }
        // Dragging forward, the pager reports position == current with a rising offset, shrinking
        // the current dot; dragging back it reports current-1 with the offset falling from 1, e.g.
        // current 2, position 1, offset 0.7 gives next 1 and change 0.7. next is clamped to the
        // first and last index.
        if (current == position) {
            //向右
            next = current + 1 > indicatorNumber - 1 ? indicatorNumber - 1 : current + 1;
            change = 1 - positionOffset;
        } else {
            //向左
            next = current - 1 < 0 ? 0 : current - 1;
            change = positionOffset;
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setUpWithViewPager(ViewPager viewPager, int number) {
        viewPager.addOnPageChangeListener(this);
        indicatorNumber = number;
        // requestLayout makes onMeasure recompute the width for the new count.
        requestLayout();
        invalidate();
    }
}
