/*
 * Lays children out as a grid of equal-width columns. onMeasure gives every child the same exact
 * column width and sizes the group to a fixed number of rows. onLayout then places the children
 * left to right and starts a new row whenever the next child would pass the right padding,
 * stopping once the row count from onMeasure is reached. measuredLines carries that row count from
 * the measure pass to the layout pass, and currentLine counts rows only within a single layout.
 * Spacing, maxLines and columns can be set from XML attributes.
 */
package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torbelio.android.lastminute.R;

public class HomeAutoChangeLineViewGroup extends ViewGroup {

	private int currentLine;

	private int measuredLines;

	public int  maxLines          = 0;
	public int  columns           = 4;
	public int  horizontalSpacing = 0;
	public int  verticalSpacing   = 0;

	public HomeAutoChangeLineViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeAutoChangeLineViewGroup);
		horizontalSpacing = a.getDimensionPixelSize(R.styleable.HomeAutoChangeLineViewGroup_lineHorizontalSpacing, 0);
		verticalSpacing = a.getDimensionPixelSize(R.styleable.HomeAutoChangeLineViewGroup_lineVerticalSpacing, 0);
		maxLines = a.getInteger(R.styleable.HomeAutoChangeLineViewGroup_lineMaxLines, maxLines);
		columns = a.getInteger(R.styleable.HomeAutoChangeLineViewGroup_lineColumns, columns);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
		int w = selfWidth - getPaddingRight() - getPaddingLeft();
		// Integer division drops any remainder, and columns must be positive. For example, with a
		// width of 400, no padding, spacing of 10 and 4 columns, this gives (400 - 30) / 4 = 92 px
		// per child.
		int labelWidth = (w - horizontalSpacing * (columns - 1)) / columns;

		int count = getChildCount();

		// Zero means enough lines for every child, e.g. 9 children in 4 columns gives 3. The count
		// is worked out again on every measure.
		int lines = maxLines;
		if (lines == 0) {
			lines = (count + columns - 1) / columns;
		}
		measuredLines = lines;

		// After the loop this holds the last child's measured height, and every row is sized to
		// it; with no children the rows have zero height.
		int childHeight = 0;
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			childView.measure(MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100000, MeasureSpec.AT_MOST));
			childHeight = childView.getMeasuredHeight();
		}

		// The height is forced to EXACTLY the paddings plus the row gaps plus one child height per
		// row. For example, 3 rows of 60 px with a spacing of 10 give 20 + 180 = 200 px, plus the
		// padding.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getPaddingBottom() + getPaddingTop() + verticalSpacing * (lines - 1) + childHeight
				* lines, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int selfWidth = getMeasuredWidth();
		int cl = 0 + getPaddingLeft();
		int ct = 0 + getPaddingTop();

		int cs = getChildCount();

		for (int i = 0; i < cs; i++) {
			View v = getChildAt(i);
			int cw = v.getMeasuredWidth();
			int ch = v.getMeasuredHeight();

			if (cl + cw > selfWidth - getPaddingRight()) {
				cl = 0 + getPaddingLeft();
				// The row advances by the height of the child that wraps, so rows line up only
				// when the children share one height.
				ct += verticalSpacing + ch;
				currentLine++;
			}

			if (measuredLines <= currentLine) {
				break;
			}

			v.layout(cl, ct, cl + cw, ct + ch);
			cl += cw + horizontalSpacing;
			// The layout params height is overwritten with the bottom of the latest placed child
			// plus the bottom padding, and it is not followed by requestLayout.
			getLayoutParams().height = ct + ch + getPaddingBottom();
		}
		// This reset makes the next layout start again at row 0, since the field is never cleared
		// anywhere else.
		currentLine = 0;

	}
}
