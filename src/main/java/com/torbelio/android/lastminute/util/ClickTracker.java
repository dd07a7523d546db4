package com.torbelio.android.lastminute.util;

import com.torbelio.android.lastminute.utils.QaDimenConstant;

/**
 * Screen-size constants for the screens and views that implement it.
 */
public interface ClickTracker extends QaDimenConstant {
	/** 1dp in px */
	int dp1Px = DP_1_PX;
	/** photo strip of the reply screen: thumbnail side and gap */
	int photoSize = DP_66_PX;
	int photoGap = DP_10_PX;
	/** the loading mark of the pay screen */
	int loadingViewSize = DP_60_PX;
}
