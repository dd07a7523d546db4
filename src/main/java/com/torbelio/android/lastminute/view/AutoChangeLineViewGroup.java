/*
 * Places its children in rows of `rows` equal-width children, lays out at most `lines` rows, and
 * sets its own height to the bottom of the last row it placed. onMeasure gives each child an exact
 * width. onLayout walks the children from left to right and wraps to a new row when the next child
 * would cross the right padding. It then writes the resulting height into its layout params and
 * posts a new layout if that height changed. lineIndex counts rows across the loop and is reset at
 * the end of each pass.
 */
package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.util.LogMgr;
import com.torbelio.android.lastminute.R;

/**
 * 一堆View排版，自动换行，可指定行数和列数
 */
public class AutoChangeLineViewGroup extends ViewGroup {

	/* 行间距和列间距 */
	private int	horizontalSpacing;
	private int	verticalSpacing;
	/** 最多可显示几行 */
	public int lines = 2;

	/** 每行可显示几个 */
	public int rows = 4;

	private int lineIndex;

	public AutoChangeLineViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 属性下标：0 水平间距，1 垂直间距，2 行数，3 列数
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoChangeLineViewGroup);
		horizontalSpacing = ta.getDimensionPixelSize(0, 0);
		verticalSpacing = ta.getDimensionPixelSize(1, 0);

		// If an attribute is absent, the field keeps its default of 2 lines and 4 per row.
		lines = ta.getInteger(2, lines);
		rows = ta.getInteger(3, rows);
		ta.recycle();
	}

	/* 每个子view按列数平分宽度 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);

		final int contentWidth = width - getPaddingRight() - getPaddingLeft();
		// rows must be positive because it is the divisor. For example, width 400, no padding,
		// spacing 8 and rows 4 give (400 - 3*8) / 4 = 94, truncated toward zero.
		final int resetWidth = (contentWidth - (rows - 1) * horizontalSpacing) / rows;

		for (int i = 0; i < getChildCount(); i++) {
			View subView = getChildAt(i);

			int childWidthSpec = MeasureSpec.makeMeasureSpec(resetWidth, MeasureSpec.EXACTLY);
			// The height limit is left almost unbounded, so each child takes the height it asks
			// for.
			int childHeightSpec = MeasureSpec.makeMeasureSpec(100000, MeasureSpec.AT_MOST);
			subView.measure(childWidthSpec, childHeightSpec);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		LogMgr.w("AutoChangeLineViewGroup", "onLayout");
		// 容器的宽度
		final int width = getMeasuredWidth();
		// x, y是当前view的所要放置的左上角的坐标值
		int x = 0;
		x += getPaddingLeft();
		int y = getPaddingTop();

		final int count = getChildCount();
		// This value is saved before the loop so a height change can be detected afterwards.
		final int oldHeight = getLayoutParams().height;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			int childw = child.getMeasuredWidth();
			int childh = child.getMeasuredHeight();

			// The new row starts back at the left padding and moves down by the spacing plus the
			// current child's height.
			if (x + childw > width - getPaddingRight()) {
				x = 0;
				x += getPaddingLeft();
				y += verticalSpacing + childh;

				++lineIndex;
			}

			// Once lineIndex reaches lines, the loop stops and the remaining children get no new
			// position.
			if (lines <= lineIndex) {
				break;
			}

			// 安置子view
			child.layout(x, y, x + childw, y + childh);

			x += horizontalSpacing + childw;

			// 重新设置当前容器的高度
			LayoutParams params = this.getLayoutParams();
			// This is rewritten for each placed child, so the final value is the last placed
			// child's bottom plus the bottom padding.
			params.height = y + childh + getPaddingBottom();
		}

		// The counter is reset so the next pass counts rows from zero; without this, it would
		// break on its first wrap.
		lineIndex = 0;

		// A new height is measured only in a later layout; one asked for inside onLayout is
		// dropped when this pass ends, so it is asked for after it.
		if (getLayoutParams().height != oldHeight) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

}
