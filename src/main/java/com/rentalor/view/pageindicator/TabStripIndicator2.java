/*
 * Adds a setter for the tabs' left and right padding that rebuilds the tabs immediately, because
 * the padding is applied only when tabs are built.
 */
package com.rentalor.view.pageindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TabStripIndicator whose tabs' side padding can be set.
 */
public class TabStripIndicator2 extends TabStripIndicator {

	public TabStripIndicator2(Context context) {
		super(context);
	}

	public TabStripIndicator2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabPaddingLeftRight(int padding) {
		mTabPadding = padding;
		notifyDataSetChanged();
	}
}
