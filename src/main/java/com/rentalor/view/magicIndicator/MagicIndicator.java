/*
 * Wraps a single navigator that fills the frame and forwards the pager's three page-change
 * callbacks to it. Until setNavigator has been called, each forward does nothing.
 */
package com.rentalor.view.magicIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rentalor.view.magicIndicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holds a navigator (tab titles with an optional indicator) and passes the pager's page changes to it.
 */
public class MagicIndicator extends FrameLayout {

	private CommonNavigator mNavigator;

	public MagicIndicator(Context context) {
		super(context);
	}

	public MagicIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNavigator(CommonNavigator navigator) {
		// The previous navigator is removed first, so the frame holds only one. The new navigator
		// then becomes the target of every forward.
		removeAllViews();
		mNavigator = navigator;
		addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mNavigator != null) {
			mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	public void onPageSelected(int position) {
		if (mNavigator != null) {
			mNavigator.onPageSelected(position);
		}
	}

	public void onPageScrollStateChanged(int state) {
		if (mNavigator != null) {
			mNavigator.onPageScrollStateChanged(state);
		}
	}
}
