package com.torbelio.android.lastminute.util;

import com.torbelio.android.lastminute.utils.QaDimenConstant;

/**
 * Screen-size constants for the screens and views that implement it.
 */
public interface ClickTracker extends QaDimenConstant {
	/** 1dp in px */
	int dp1Px = DP_1_PX;
}
