/*
 * Places children left to right in one row, with a fixed DimenCons.DP_4 gap before every child but
 * the first, each top-aligned at the top padding. onMeasure sizes the group from the largest child
 * unless a dimension is exact. onLayout then positions the children from their measured sizes and
 * collapses any child that would cross the right edge.
 */
package com.torbelio.android.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixletro.ui.utils.DimenCons;

/**
 * 流式布局
 */

public class FlowLayout extends ViewGroup {


    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The reported size is the largest child width and the largest child height, not the row's
     * summed width, so a wrap_content group is only as wide as its widest child; an exact
     * dimension overrides its computed value.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 测量子View
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int height;
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            final int childCount = getChildCount();
            int width = 0;
            height = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                width = Math.max(child.getMeasuredWidth(), width);
                height = Math.max(child.getMeasuredHeight(), height);
            }
            if (widthMode == MeasureSpec.EXACTLY) {
                width = widthSize;
            }
            if (heightMode == MeasureSpec.EXACTLY) {
                height = heightSize;
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        final int width = getWidth();
        final int height = getHeight();

        int x = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            final int childWidth = childView.getMeasuredWidth();
            final int childHeight = childView.getMeasuredHeight();

            // x tracks the right edge of the last placed child: with a 4 px gap, children 30 and
            // 40 wide span 0 to 30 and 34 to 74.
            int padding = i == 0 ? 0 : DimenCons.DP_4;

            x += childWidth + padding;
            // x only grows, so once one child passes the width, it and every later child get
            // empty bounds. Everything stays on a single row.
            if (x <= getWidth()) {
                childView.layout(x - childWidth, getPaddingTop(),
                        x, getPaddingTop() + childHeight);
            } else {
                // Zero bounds make the overflowing child take no space and draw nothing.
                childView.layout(0, 0, 0, 0);
            }
        }
    }
}
