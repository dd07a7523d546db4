/*
 * Lays out children in equal-width columns, wrapping onto new lines, with every line as tall as
 * the tallest child. onMeasure works out the column width from the width, padding and spacing,
 * measures each child at that width and sizes the container for mLines lines. onLayout then places
 * children left to right and stops once mLines lines are used. mChildHeight and mLines are stored
 * by onMeasure and read by onLayout, so a measure pass must come first.
 */
package com.torbelio.android.order.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torbelio.order.R;

/**
 * 描述：自动换行的容器
 */
public class OrderAutoChangeLineViewGroup extends ViewGroup {

	// 显示的行数，为 0 时按子 View 数量计算
	public int lines = 0;

	// 默认每行显示4个
	public int rows = 4;

	// 每个Item之间的横向间距
	public int horizontalSpacing = 0;

	// 每个Item之间的纵向间距
	public int verticalSpacing = 0;

	// childView的高度
	private int mChildHeight;

	// 现在第几行
	private int lineIndex = 0;

	// 本次测量实际使用的行数
	private int mLines = 0;

	public OrderAutoChangeLineViewGroup(Context context) {
		super(context);
	}

	public OrderAutoChangeLineViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OrderAutoChangeLineViewGroup);
		horizontalSpacing = ta.getDimensionPixelSize(R.styleable.OrderAutoChangeLineViewGroup_order_horSpacing, 0);
		verticalSpacing = ta.getDimensionPixelSize(R.styleable.OrderAutoChangeLineViewGroup_order_verSpacing, 0);
		lines = ta.getInteger(R.styleable.OrderAutoChangeLineViewGroup_order_showLines, lines);
		rows = ta.getInteger(R.styleable.OrderAutoChangeLineViewGroup_order_showRows, rows);
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a width of 400, padding of 10 on each side, 4 per row and a spacing of 8, each
		// child is (400-20-24)/4=89px wide.
		int childWidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft() - (rows - 1)
				* horizontalSpacing)
				/ rows;
		mChildHeight = 0;
		int childCount = getChildCount();
		mLines = lines;
		if (mLines == 0){
			// Rounds up, so 9 children at 4 per row give 3 lines; recomputed on every pass.
			mLines = (childCount + rows -1) / rows;
		}

		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// The large AT_MOST bound lets each child choose its own height, and the tallest
			// becomes the shared line height.
			childView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(100000, MeasureSpec.AT_MOST));
			int height = childView.getMeasuredHeight();
			if (height > mChildHeight) {
				mChildHeight = height;
			}
		}
		// For 3 lines, a spacing of 8 and a child height of 50: 8*2+50*3=166 plus vertical
		// padding.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				getPaddingBottom() + getPaddingTop() + verticalSpacing * Math.max(0, mLines - 1) + mChildHeight * mLines,
				MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = getMeasuredWidth();
		int curWidth = 0 + getPaddingLeft();
		int curHeight = getPaddingTop();
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			int width = childView.getMeasuredWidth();
			// A child that would cross the right padding starts a new line.
			if ((curWidth + width) > (maxWidth - getPaddingRight())) {
				curWidth = 0 + getPaddingLeft();
				curHeight += mChildHeight + verticalSpacing;
				lineIndex++;
			}
			// Children beyond the allowed line count are skipped and not laid out.
			if (mLines <= lineIndex) {
				break;
			}
			childView.layout(curWidth, curHeight, curWidth + width, curHeight + mChildHeight);
			curWidth += width + horizontalSpacing;
			// Sets the layout params height to the bottom of the last placed line plus the bottom
			// padding.
			getLayoutParams().height = curHeight + mChildHeight + getPaddingBottom();
		}
		// Reset so the next layout pass starts counting from the first line.
		lineIndex = 0;
	}
}
