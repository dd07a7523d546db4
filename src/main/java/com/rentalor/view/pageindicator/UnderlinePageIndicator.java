/*
 * Draws a line across its page's share of the view's padded width, shifted by the pager's scroll
 * offset, and forwards each page-change callback to an optional listener. setViewPager registers
 * this view with the pager and starts the line at the pager's current page. With no pager, or an
 * empty adapter, nothing is drawn.
 */
package com.rentalor.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A line under the current page's share of the width, following the pager as it scrolls.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final int LINE_COLOR = 0xFF2BBB68;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPositionOffset;
	/**
	 * Pixels trimmed from each side of the line within its page's share; 0 by default.
	 */
	private int mLinePadding;

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(LINE_COLOR);
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		// The line starts at the pager's current page, so it is correct before any callback
		// arrives.
		mCurrentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setViewPager(ViewPager viewPager, int initialPosition) {
		setViewPager(viewPager);
		viewPager.setCurrentItem(initialPosition);
		mCurrentPage = initialPosition;
		invalidate();
	}

	public void setSelectedColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	/** Keeps the line this far from both sides of its page's share. */
	public void setUnderLineLeftRightPadingPx(int padding) {
		mLinePadding = padding;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			return;
		}
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		// For example, a view 300 px wide with no padding, 3 pages, and page 1 at offset 0.5 puts
		// the line from 150 to 250.
		float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
		// The line fills the padded height; mLinePadding narrows it only horizontally.
		canvas.drawRect(left + mLinePadding, getPaddingTop(), left + pageWidth - mLinePadding, getHeight() - getPaddingBottom(), mPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPositionOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		// The offset is cleared so the line snaps to the whole page until the next scroll
		// callback.
		mPositionOffset = 0;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
