/*
 * Horizontal LinearLayout that paints a background with rounded top corners and, behind the
 * selected child, a raised tab in a second color whose base flares into a strip along the bottom.
 * Radius and both colors are read from styled attributes once, in init. selectPosition changes the
 * selected index and invalidates, and dispatchDraw paints both shapes before the children so the
 * children sit on top.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;

/**
 * desc  水平线性圆角布局
 */

public class CornerSelectedLinearLayout extends LinearLayout {
    private Paint paint;
    private final float DEFAULT_CORNER_RADIUS_PIXES = DensityUtil.dip2px(8);
    //圆角大小0dp-- 正常直角
    private float mCornerRadiusPixes;
    private int mBackgroundColor;
    private int mSelectedColor;
    //default
    private int mSelectedPosition = 0;

    public CornerSelectedLinearLayout(Context context) {
        super(context);
        init(null);
    }

    public CornerSelectedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CornerSelectedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {
        setupAttrs(attributeSet);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painting here rather than in onDraw means it runs even when the layout skips onDraw, and
        // doing it before super puts it under the children.
        final int height = canvas.getHeight();
        final int width = canvas.getWidth();
        //整个水平布局呈现为:
        //顶部带圆角的线性布局
        RectF rectF = new RectF();
        rectF.set(0, 0, width, height);
        Path linearLayoutender = new Path();
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // top corners are rounded.
        linearLayoutender.addRoundRect(rectF, new float[]{mCornerRadiusPixes, mCornerRadiusPixes, mCornerRadiusPixes, mCornerRadiusPixes, 0, 0, 0, 0}, Path.Direction.CW);
        paint.setColor(mBackgroundColor);
        canvas.drawPath(linearLayoutender, paint);
        //选中的区域
        final View child = getChildAt(mSelectedPosition);
        if (child != null) {
            Path path1 = new Path();
            float left = child.getLeft();
            float right = child.getRight();
            // Shape starts at the bottom-left corner; unless the first child is selected, it arcs
            // up to a strip of height r, runs along it and curves up into the child's left edge.
            path1.moveTo(0, height);
            //左下角 圆角区域(选中的不是0号索引position时)
            if (mSelectedPosition != 0) {
                rectF.set(0, height - mCornerRadiusPixes, mCornerRadiusPixes * 2, height + mCornerRadiusPixes);
                path1.arcTo(rectF, 180, 90);
                path1.lineTo(left - mCornerRadiusPixes, height - mCornerRadiusPixes);
                //1号区域
                rectF.set(left - mCornerRadiusPixes * 2, height - mCornerRadiusPixes * 3, left, height - mCornerRadiusPixes);
                // Negative sweep bends the other way, a concave curve from (left-r, height-r) up
                // to (left, height-2r).
                path1.arcTo(rectF, 90, -90);
            }
            //2号区域
            path1.lineTo(left, mCornerRadiusPixes);
            rectF.set(left, 0, left + mCornerRadiusPixes * 2, mCornerRadiusPixes * 2);
            // Rounded top corners of the tab itself, radius r.
            path1.arcTo(rectF, 180, 90);
            //3号区域
            path1.lineTo(right - mCornerRadiusPixes, 0);
            rectF.set(right - mCornerRadiusPixes * 2, 0, right, mCornerRadiusPixes * 2);
            path1.arcTo(rectF, 270, 90);
            path1.lineTo(right, height - mCornerRadiusPixes * 2);
            //4号区域
            if (mSelectedPosition != getChildCount() - 1) {
                rectF.set(right, height - mCornerRadiusPixes * 3, right + mCornerRadiusPixes * 2, height - mCornerRadiusPixes);
                path1.arcTo(rectF, 180, -90);
                path1.lineTo(width - mCornerRadiusPixes, height - mCornerRadiusPixes);
                rectF.set(width - mCornerRadiusPixes * 2, height - mCornerRadiusPixes, width, height + mCornerRadiusPixes);
                path1.arcTo(rectF, 270, 90);
            } else {
                path1.lineTo(width, height);
            }
            path1.close();
            paint.setColor(mSelectedColor);
            canvas.drawPath(path1, paint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void setupAttrs(AttributeSet attrs) {
        // Missing attributes fall back to DEFAULT_CORNER_RADIUS_PIXES, a #F4F4F4 background and a
        // white selection.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CornerSelectedLinearLayout);
        mCornerRadiusPixes = typedArray.getDimension(R.styleable.CornerSelectedLinearLayout_cornerRadius, DEFAULT_CORNER_RADIUS_PIXES);
        mBackgroundColor = typedArray.getColor(R.styleable.CornerSelectedLinearLayout_backgroundColor, Color.parseColor("#F4F4F4"));
        mSelectedColor = typedArray.getColor(R.styleable.CornerSelectedLinearLayout_selectedColor, Color.WHITE);
        typedArray.recycle();
    }

    public void selectPosition(int position) {
        // Out-of-range positions are ignored and the selection stays as it was.
        if (position >= 0 && position < getChildCount()) {
            mSelectedPosition = position;
            invalidate();
        }
    }
}
