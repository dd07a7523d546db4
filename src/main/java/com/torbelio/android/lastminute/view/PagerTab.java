package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rentalor.view.pageindicator.TabStripIndicator;

/**
 * The tab row over a pager of the local deal lists: one title a page, a tap turns to it.
 */
public class PagerTab extends TabStripIndicator {

	public PagerTab(Context context) {
		super(context);
	}

	public PagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
