/*
 * Lays out one title per adapter entry in equal-width slots, with the adapter's indicator stacked
 * over them in the same frame when the indicator is a View. setAdapter must come first: it builds
 * the titles and selects page 0. After that the pager's callbacks drive it. onPageSelected marks
 * one title selected and the others deselected. onPageScrolled tells the title being left, and the
 * one after it, the scroll fraction, and passes the scroll on to the indicator.
 */
package com.rentalor.view.magicIndicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentalor.view.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.rentalor.view.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.rentalor.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of equal-width tab titles (and the adapter's indicator over them) that follows the pager: the selected
 * title is told so, and during a scroll the titles left and entered are told how far it has gone.
 */
public class CommonNavigator extends FrameLayout {

	private final LinearLayout mTitles;
	private CommonNavigatorAdapter mAdapter;
	private IPagerIndicator mIndicator;
	/**
	 * Index of the title last marked selected, or -1 for none. onPageSelected ignores a repeat of
	 * this index.
	 */
	private int mSelected = -1;

	public CommonNavigator(Context context) {
		super(context);
		mTitles = new LinearLayout(context);
		addView(mTitles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(CommonNavigatorAdapter adapter) {
		mAdapter = adapter;
		mTitles.removeAllViews();
		if (mIndicator instanceof View) {
			removeView((View) mIndicator);
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			IPagerTitleView title = adapter.getTitleView(getContext(), i);
			mTitles.addView((View) title, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		mIndicator = adapter.getIndicator(getContext());
		if (mIndicator instanceof View) {
			addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// Reset so the call below is not skipped when page 0 was already selected under the old
		// adapter. With zero titles, that call returns without selecting anything.
		mSelected = -1;
		onPageSelected(0);
	}

	private IPagerTitleView title(int index) {
		return (IPagerTitleView) mTitles.getChildAt(index);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int count = mTitles.getChildCount();
		// Titles hear only of a partial scroll between two existing titles. An offset of 0, or a
		// position on the last title, sends them nothing. For example, with 3 titles, position 2
		// is skipped.
		if (position >= 0 && position < count && positionOffset > 0 && position + 1 < count) {
			title(position).onLeave(position, count, positionOffset);
			title(position + 1).onEnter(position + 1, count, positionOffset);
		}
		if (mIndicator != null) {
			mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	public void onPageSelected(int position) {
		int count = mTitles.getChildCount();
		if (position < 0 || position >= count || position == mSelected) {
			return;
		}
		for (int i = 0; i < count; i++) {
			if (i == position) {
				title(i).onSelected(i, count);
			} else {
				title(i).onDeselected(i, count);
			}
		}
		mSelected = position;
	}

	public void onPageScrollStateChanged(int state) {
	}
}
