/*
 * Draws a vertical column of strings, one row per entry, and turns the vertical position of a
 * touch into one of those entries. setDataSource supplies the list, onMeasure fixes the view's
 * height at one row per entry, onDraw writes each entry centred in its row, and dispatchTouchEvent
 * maps the touch Y to an index and reports it. The row height depends on the paint that initPaint
 * sets up, so initPaint must run before measuring, and onDraw relies on the row height that
 * onMeasure stored.
 */
package com.torbelio.android.order.view;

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

/** 竖向索引条，按触摸位置选中对应的分组 */
public class MySlideBarView extends View{

    /**
     * Receives the selected entry plus press and release signals; when it is null, touches are
     * still consumed but nothing is reported.
     */
    OnSlideTouchListener mSlideTouchLisn;

	private int mTextMargin;

	private int mSingleLetterHeight;//每个字的高度

    private Paint mPaint;

    private List<String> mDataSource;//数据源

    public MySlideBarView(Context context) {
        super(context);
        initPaint();
    }

    public MySlideBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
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

	public void setDataSource(List<String> dataSource) {
		mDataSource = dataSource;
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //字与字之间的间距是 mTextMargin
		Rect rect = new Rect();
		mPaint.getTextBounds("A",0,1,rect);
        // Row pitch is the height of a capital "A" plus the margin: with "A" at 8px and a 24px
        // margin, each row is 32px and five entries give 160px.
        mSingleLetterHeight = rect.height() + mTextMargin;
        int total_height = 0;
        for (int i = 0; i < CollectionUtil.size(mDataSource) ; i++) {
            total_height += mSingleLetterHeight;
        }
        LogMgr.w("total_height = " + total_height);

        // The height is always the row total, whatever the parent offers, because the spec is
        // EXACTLY.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(total_height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (CollectionUtil.isEmpty(mDataSource)) {
            return;
        }

        //画文字
        for (int i = 0; i < CollectionUtil.size(mDataSource); i++) {
            float x = getWidth() / 2 - mPaint.measureText(mDataSource.get(i)) / 2;
            // The baseline is at the bottom of row i, so entry 0 sits in the band from 0 to 32px
            // with the pitch above.
            canvas.drawText(mDataSource.get(i), x, mSingleLetterHeight * (i+1), mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 没有数据时无可选中的分组
        if (CollectionUtil.isEmpty(mDataSource)) {
            // Returning true still claims the gesture even though there is nothing to select.
            return true;
        }
        // Scales Y to a row: at a height of 160 with five entries, a touch at y=70 gives
        // 70/160*5=2.1875, which truncates to index 2.
        int index = (int) (event.getY() / getHeight() * CollectionUtil.size(mDataSource));
		// A drag can carry Y above the top or below the bottom, so the index is clamped to the
		// list's range.
		if (index < 0) {
			index = 0;
		}
		if (index >= CollectionUtil.size(mDataSource)) {
			index = CollectionUtil.size(mDataSource) - 1;
		}
		LogMgr.w(mDataSource.get(index));
        if (mSlideTouchLisn != null) {
            // This runs for every event, including moves, so dragging keeps updating the
            // selection.
            mSlideTouchLisn.onSectionSelected(mDataSource.get(index));
        }
        switch (event.getAction()){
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

    public void setOnSlideTouchListener(OnSlideTouchListener lisn){
        mSlideTouchLisn = lisn;
    }

    public interface OnSlideTouchListener{
        void onSectionSelected(String s);
        void onActionDown();
        void onActionUp();
    }
}
