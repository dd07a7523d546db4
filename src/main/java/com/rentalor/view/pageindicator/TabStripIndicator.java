/*
 * Builds a text tab for each adapter page inside a horizontally scrolling row and tracks the pager
 * through its page-change callbacks, which it also forwards to an optional listener. Scroll
 * callbacks move a 2 dp line that slides from the current tab towards the next one in proportion
 * to the offset. A selection recolours the tabs and scrolls the row to centre the selected tab. No
 * tabs appear until setViewPager is called, and the tabs are rebuilt whenever the padding or
 * expand setting changes.
 */
package com.rentalor.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of the pager's page titles with a line under the current one; a tap on a title turns to its
 * page (while clicks are allowed).
 */
public class TabStripIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = 0xFF2BBB68;
	private static final int COLOR_NORMAL = 0xFF666666;

	private final LinearLayout mTabsContainer;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private boolean mCanClick = true;
	private boolean mShouldExpand;
	private int mCurrentPosition;
	private float mPositionOffset;
	protected int mTabPadding;

	public TabStripIndicator(Context context) {
		this(context, null);
	}

	public TabStripIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The row fills the viewport so expanded tabs can stretch across the full width.
		// willNotDraw is cleared because onDraw paints the line.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mLinePaint.setColor(COLOR_SELECTED);
		// Default side padding for each tab: 12 dp in pixels. It is applied only when the tabs are
		// rebuilt.
		mTabPadding = (int) (12 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setCanClick(boolean canClick) {
		mCanClick = canClick;
	}

	public boolean getCanClick() {
		return mCanClick;
	}

	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			// The position is captured per tab. mCanClick is read at tap time, so setCanClick
			// takes effect without a rebuild.
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCanClick) {
						mViewPager.setCurrentItem(position);
					}
				}
			});
			// Expanded tabs share the width equally through weight 1; otherwise each tab is as
			// wide as its text plus padding.
			LinearLayout.LayoutParams params = mShouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			mTabsContainer.addView(tab, params);
		}
		// After a rebuild, the pager's current page is restored, so the colours and the line match
		// it.
		mCurrentPosition = mViewPager.getCurrentItem();
		updateTabColors();
	}

	private void updateTabColors() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setTextColor(i == mCurrentPosition ? COLOR_SELECTED : COLOR_NORMAL);
			tab.setSelected(i == mCurrentPosition);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = mTabsContainer.getChildAt(mCurrentPosition);
		if (current == null) {
			return;
		}
		// For example, with the current tab spanning 0 to 100, the next tab spanning 100 to 180
		// and an offset of 0.5, the line runs from 50 to 140.
		float left = current.getLeft();
		float right = current.getRight();
		View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
		// On the last tab there is no next tab, so the line keeps that tab's own bounds.
		if (next != null && mPositionOffset > 0) {
			left += (next.getLeft() - left) * mPositionOffset;
			right += (next.getRight() - right) * mPositionOffset;
		}
		float lineHeight = 2 * getResources().getDisplayMetrics().density;
		canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), mLinePaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scrolling moves only the line; the tab colours change only in onPageSelected.
		mCurrentPosition = position;
		mPositionOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPosition = position;
		updateTabColors();
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab in the view. For example, a tab at left 400 with width 100, in a
			// view 300 wide, scrolls to 300.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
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
