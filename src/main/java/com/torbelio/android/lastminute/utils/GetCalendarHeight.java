/*
 * Measures one inflated date cell at its natural size and sizes a calendar as six cell rows plus a
 * fixed margin.
 */
package com.torbelio.android.lastminute.utils;

import android.view.View;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;

public class GetCalendarHeight {

	public static int getGridViewItemHeight() {
		View view = ViewUtil.inflateLayout(R.layout.item_price_date, null);
		view.measure(0, 0);// 这样才能测量到view的高度
		LogMgr.e("view.getMeasuredHeight()==" + view.getMeasuredHeight());
		return view.getMeasuredHeight();
	}

	public static int getCalendarViewHeight() {
		int line_height = DensityUtil.dip2px(1);
		// Six rows plus thirty dip2px(1) units; e.g. a 100px cell with dip2px(1) at 3 gives 600 +
		// 90 = 690.
		return getGridViewItemHeight() * 6 + line_height * 3 * 10;
	}
}
