/*
 * Vertical index bar that draws a list of labels one below another and reports which label is
 * under the finger. onMeasure fixes the height at one row per entry, and onDraw centres each label
 * in its row. dispatchTouchEvent maps the touch Y back to a row index and passes that label, plus
 * down and up events, to the OnSlideTouchListener. setDataSource only stores the list, so the
 * measured height counts only entries present when onMeasure last ran.
 */
package com.torbelio.android.auth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LogMgr;

import java.util.List;

/**
 * 功能：右边的slideBar
 */
public class MySlideBarView extends View {
    OnSlideTouchListener mSlideTouchLisn;
    private Paint mPaint;
    private List<String> mDataSource;
    /**
     * Vertical gap added to each label's text height: 12dp converted to pixels.
     */
    private int mTextMargin;
    /**
     * Row height in pixels, set in onMeasure and reused by onDraw; it stays 0 until the first
     * measure.
     */
    private int mSingleLetterHeight;

    public MySlideBarView(Context context) {
        super(context);
        initPaint();
    }

    public MySlideBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MySlideBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#66000000"));
        mPaint.setTextSize(DensityUtil.dip2px(getContext(), 11));
        mPaint.setTypeface(Typeface.DEFAULT);
        mTextMargin = DensityUtil.dip2px(getContext(), 12);
    }

    public void setDataSource(List<String> sources) {
        mDataSource = sources;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Rect bounds = new Rect();
        mPaint.getTextBounds("A", 0, 1, bounds);
        // Row height is the bounds height of "A", used as a typical glyph, plus the margin. For
        // example, an 8px glyph and a 24px margin give 32px rows, so 26 labels measure 832px tall.
        mSingleLetterHeight = bounds.height() + mTextMargin;
        int total_height = 0;
        for (int i = 0; i < CollectionUtil.size(mDataSource); i++) {
            total_height += mSingleLetterHeight;
        }
        LogMgr.w("total_height = " + total_height);

        // The height is forced EXACTLY to the total so the bar is as tall as its rows; an empty
        // list gives 0.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(total_height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (CollectionUtil.isEmpty(mDataSource)) {
            return;
        }

        float x = 0f;
        for (int i = 0; i < CollectionUtil.size(mDataSource); i++) {
            // x centres each label horizontally. The baseline for row i is the bottom of that row,
            // mSingleLetterHeight * (i + 1), so the first label sits inside the first row.
            x = getWidth() / 2 - mPaint.measureText(mDataSource.get(i)) / 2;
            canvas.drawText(mDataSource.get(i), x, mSingleLetterHeight * (i + 1), mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (CollectionUtil.isEmpty(mDataSource)) {
            // Every touch is consumed even with no data, so events never reach views beneath the
            // bar.
            return true;
        }
        // Maps Y proportionally onto the entries. With an 832px bar and 26 entries, y = 100 gives
        // 100 / 832 * 26 = 3.125, truncated to index 3. The clamps below keep drags above or below
        // the bar on the first or last entry.
        int pos = (int) ((event.getY() / getHeight()) * CollectionUtil.size(mDataSource));
        if (pos < 0) {
            pos = 0;
        }
        if (pos >= CollectionUtil.size(mDataSource)) {
            pos = CollectionUtil.size(mDataSource) - 1;
        }
        LogMgr.w(mDataSource.get(pos));
        if (mSlideTouchLisn != null) {
            // Fires on every event, moves included, before the down/up handling. A drag therefore
            // reports each entry it passes, and the same entry can be reported more than once.
            mSlideTouchLisn.onSectionSelected(mDataSource.get(pos));
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mSlideTouchLisn != null) {
                    mSlideTouchLisn.onActionDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSlideTouchLisn != null) {
                    mSlideTouchLisn.onActionUp();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnSlideTouchListener(OnSlideTouchListener l) {
        mSlideTouchLisn = l;
    }

    public interface OnSlideTouchListener {
        void onActionDown();

        void onActionUp();

        void onSectionSelected(String section);
    }
}
