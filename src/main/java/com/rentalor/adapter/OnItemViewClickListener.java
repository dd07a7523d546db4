/*
 * Gets the page position and view that ExPagerAdapter reports through callbackItemViewClick.
 */
package com.rentalor.adapter;

import android.view.View;

public interface OnItemViewClickListener {

	void onItemViewClick(int position, View clickView);
}
