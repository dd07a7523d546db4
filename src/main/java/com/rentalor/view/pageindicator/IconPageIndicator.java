/*
 * Shows one icon per page in a centred row and marks the current page's icon as selected, so the
 * icons' selected-state drawables show the position. setViewPager registers this view as the
 * pager's listener and builds the icons from the adapter; after that, onPageSelected moves the
 * selection. A looping adapter gets one icon per real page, and page numbers are wrapped onto
 * those icons.
 */
package com.rentalor.view.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of icons, one a page of the pager (its adapter is an IconPagerAdapter); the current page's icon is
 * selected. A looping adapter shows getLoopCount icons.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private int mIndicatorSpace;
	private int mSelectedIndex;

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// Default gap between icons: 4 dp, converted to pixels.
		mIndicatorSpace = (int) (4 * getResources().getDisplayMetrics().density);
	}

	public void setIndicatorSpace(int space) {
		mIndicatorSpace = space;
		notifyDataSetChanged();
	}

	/**
	 * The listener is moved off any previous pager, so the old pager no longer changes the
	 * selection.
	 */
	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Number of icons for the adapter. */
	static int iconCount(IconPagerAdapter adapter) {
		return adapter.isLoop() ? adapter.getLoopCount() : adapter.getCount();
	}

	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter pagerAdapter = mViewPager == null ? null : mViewPager.getAdapter();
		// With no pager, or an adapter that is not an IconPagerAdapter, the row stays empty and
		// setCurrentItem then does nothing.
		if (!(pagerAdapter instanceof IconPagerAdapter)) {
			return;
		}
		IconPagerAdapter adapter = (IconPagerAdapter) pagerAdapter;
		int count = iconCount(adapter);
		for (int i = 0; i < count; i++) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(adapter.getIconResId(i));
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The gap goes only before each icon after the first, so no margin hangs at either end
			// of the row.
			params.leftMargin = i == 0 ? 0 : mIndicatorSpace;
			addView(icon, params);
		}
		// Rebuilt icons start with the pager's current page selected.
		setCurrentItem(mViewPager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		// Wraps looping positions onto the icons. For example, with 4 icons, page 10 selects icon
		// 2.
		mSelectedIndex = item % count;
		for (int i = 0; i < count; i++) {
			getChildAt(i).setSelected(i == mSelectedIndex);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
