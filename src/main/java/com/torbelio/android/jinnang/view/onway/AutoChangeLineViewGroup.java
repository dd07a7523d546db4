/*
 * Lays children out left to right and wraps to a new row when the next child would pass the right
 * padding edge, stopping after lineLimit rows when that is positive. onMeasure measures the
 * children, works out each child's rectangle, bottom-aligns each row and stores the rectangle as a
 * view tag. onLayout only reads those tags back, so it relies on a measure pass having run first.
 * mChildLimit carries the count of placed children from measure to layout.
 */
package com.torbelio.android.jinnang.view.onway;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torbelio.android.jinnang.R;

public class AutoChangeLineViewGroup extends ViewGroup {


	/**	水平方向上子View之间的间距 */
	public int horizontalSpacing;

	/**	子View的最大行数 */
	public  int lineLimit;

	/**	垂直方向上子View之间的间距 */
	public  int verticalSpacing;

	/**
	 * Count of children given a rectangle by the last measure pass; onLayout stops here when
	 * lineLimit is positive.
	 */
	private int mChildLimit;

	public AutoChangeLineViewGroup(Context context) {
		super(context);
	}

	/** 布置参数 */
	private static class LayoutPosParams {
		public int startPosX;
		public int startPosY;
		public int endPosX;
		public int endPosY;

		public LayoutPosParams(int sx, int sy, int ex, int ey) {
			this.startPosX = sx;
			this.startPosY = sy;
			this.endPosX = ex;
			this.endPosY = ey;
		}
	}

	public AutoChangeLineViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.AutoChangeLineViewGroup);
		// 属性下标：0 水平间距，1 最大行数，2 垂直间距
		horizontalSpacing = ta.getDimensionPixelSize(R.styleable.AutoChangeLineViewGroup_acl_horizontalSpacing, 0);
		lineLimit 		  = ta.getInteger(R.styleable.AutoChangeLineViewGroup_acl_lineLimit, 0);
		verticalSpacing   = ta.getDimensionPixelSize(R.styleable.AutoChangeLineViewGroup_acl_verticalSpacing, 0);
		ta.recycle(); 
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		measureChildren(widthMeasureSpec, heightMeasureSpec); //测量孩子的大小

		int defaultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

		int paddingRight = getPaddingRight();

		int paddingLeft = getPaddingLeft();

		int paddingTop = getPaddingTop();

		int right = defaultWidth- paddingRight; //计算右边界坐标

		int posX = paddingLeft;

		int posY = paddingTop;

		int maxHeight = 0; //当前行的最大高度

		int itemHeight = 0;

		int lineNumber = 1;

		int itemWidth = 0;

		int totalWidth = 0;

		int viewGroupHeight;

		int firstIdx = 0;

		int i = 0;

		int childCount = getChildCount();

		while (i < childCount) {

			// Assumes this child fits; reset to i when wrapping would exceed lineLimit, so
			// children from i on keep stale or no tags.
			mChildLimit = i + 1;

			View child = getChildAt(i);

			itemWidth = child.getMeasuredWidth();

			itemHeight = child.getMeasuredHeight();

			// Example: right 300, posX 250, itemWidth 80 gives 330 > 300, so the child starts a
			// new row.
			if (posX + itemWidth > right) { //判断是否要换行

				lineNumber++;

				if (lineLimit > 0 && lineNumber > lineLimit) {
					mChildLimit = i;
					break;
				}

				posX = getPaddingLeft();

				// Must use the previous row's maxHeight before it is replaced by this child's
				// height.
				posY += verticalSpacing + maxHeight;

				
				// The finished row is children firstIdx to i-1.
				alignRowBottoms(firstIdx, i, maxHeight); //上一行按行高底部对齐

				firstIdx = i;

				maxHeight = itemHeight;
			} else if (maxHeight < itemHeight) {

				maxHeight = itemHeight;
			}

			child.setTag(R.id.tag_autochangelineviewgroup_params_id,

					new LayoutPosParams(posX, posY, posX + itemWidth,

							posY + itemHeight));

			posX += itemWidth + horizontalSpacing;

			if (lineNumber == 1) { //计算第一行的宽
				// Adds a trailing spacing after the row's last child, which is taken off again
				// below.
				totalWidth += itemWidth + horizontalSpacing;

			}

			i++;
		}

		// Also closes the row when the loop broke early; with no children the range is empty.
		alignRowBottoms(firstIdx, i, maxHeight); //最后一行按行高底部对齐

		if (childCount == 0) {

			viewGroupHeight = 0;
		} else {
			viewGroupHeight = posY + maxHeight + getPaddingBottom();
		}

		// Example: widths 50 and 60, spacing 10, padding 5 each side: 130 + 10 - 10 = 130.
		totalWidth += getPaddingLeft() + getPaddingRight() - horizontalSpacing;

		int resultWidth;

		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {

			resultWidth = defaultWidth;
		} else {

			resultWidth = totalWidth;
		}
		setMeasuredDimension(resultWidth, viewGroupHeight);
	}

	/** Moves each child of a row down so that its bottom meets the row's tallest child. */
	private void alignRowBottoms(int firstIdx, int endIdx, int rowHeight) {
		for (int j = firstIdx; j < endIdx; j++) {
			LayoutPosParams lp = (LayoutPosParams) getChildAt(j).getTag(R.id.tag_autochangelineviewgroup_params_id);
			// Example: row height 40 and child height 30 move the child down by 10.
			lp.startPosY += rowHeight - getChildAt(j).getMeasuredHeight();
			lp.endPosY = lp.startPosY + getChildAt(j).getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (lineLimit > 0 && i >= mChildLimit) {
				break;
			}
			View child = getChildAt(i);

			LayoutPosParams cpt = (LayoutPosParams) child

					.getTag(R.id.tag_autochangelineviewgroup_params_id);

			child.layout(cpt.startPosX, cpt.startPosY, cpt.endPosX, cpt.endPosY);
		}
	}
	
}
