/*
 * Places children left to right and wraps to a new row when the next one would pass the right
 * padding edge. onMeasure measures every child and works out its rectangle. It stores that
 * rectangle as a ChildBounds in the child's tag under a fixed id. onLayout only reads those tags
 * back, so it depends on a measure pass having run first. Both spacings come from XML attributes
 * and default to 0.
 */
package com.torbelio.android.lastminute.view.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torbelio.android.lastminute.R;

/** 一行可以放多个view，如果一行放满了自动换行的控件
 */
public class AutoChangeLineViewGroup extends ViewGroup {
	public int horizontalSpacing;// 子view的水平间距
	public int verticalSpacing;// 子view的垂直间距

	public AutoChangeLineViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.HomeAutoChangeLineViewGroup);
		// attribute indices 0 and 1 of HomeAutoChangeLineViewGroup
		horizontalSpacing = a.getDimensionPixelSize(R.styleable.HomeAutoChangeLineViewGroup_lineHorizontalSpacing, 0);
		verticalSpacing = a.getDimensionPixelSize(R.styleable.HomeAutoChangeLineViewGroup_lineVerticalSpacing, 0);
		a.recycle();
	}

	private static class ChildBounds {
		public int left, top, right, bottom;

		public ChildBounds(int left, int top, int right, int bottom) {
			super();
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int realHeight = 0;
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			View child = getChildAt(index);
			int childW = child.getMeasuredWidth();
			int childH = child.getMeasuredHeight();
			realHeight = childH;
			// The first child never wraps, even if it is wider than the row. A wrapped row starts
			// below the previous child only, not the tallest in its row: heights 50 then 30 with
			// spacing 8 move top down by 38.
			if (index > 0 && left + childW > w - getPaddingRight()) {
				left = getPaddingLeft();
				top = top + getChildAt(index - 1).getMeasuredHeight()
						+ verticalSpacing;
			}
			ChildBounds childBounds = new ChildBounds(left, top, left + childW,
					top + childH);
			child.setTag(R.id.tag_autochangelineviewgroup_params_id,
					childBounds);
			left += (childW + horizontalSpacing);
		}
		// The final row is sized by the last child's height plus bottom padding. With no children
		// the height is 0 whatever the padding.
		int h = top + realHeight + getPaddingBottom();
		if (count == 0) {
			h = 0;
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			View child = getChildAt(index);
			ChildBounds childBounds = (ChildBounds) child
					.getTag(R.id.tag_autochangelineviewgroup_params_id);
			child.layout(childBounds.left, childBounds.top, childBounds.right,
					childBounds.bottom);
		}

	}
}
