/*
 * Adds two switches to a ViewPager: one stops swiping, the other sizes the pager to its tallest
 * loaded page. Both are read on each touch or measure pass. The wrap switch also requests a new
 * layout so that it applies at once.
 */
package com.rentalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager whose swiping can be turned off, and that can take the height of its tallest page.
 */
public class ExViewPager extends ViewPager {

	private boolean mScrollEnabled = true;
	private boolean mWrapContentEnabled;

	public ExViewPager(Context context) {
		super(context);
	}

	public ExViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnabled(boolean enabled) {
		mScrollEnabled = enabled;
	}

	public void setWrapContentEnabled(boolean enabled) {
		mWrapContentEnabled = enabled;
		requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from both touch methods lets touches go to the pages and parents, while
		// page changes made from code still work.
		return mScrollEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mScrollEnabled && super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mWrapContentEnabled) {
			int height = 0;
			// Only the pages the pager has loaded are its children, so the height can change as
			// pages are created or dropped.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			// Pages of 300 and 500 px make the pager exactly 500 px, whatever height its parent
			// offered.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
