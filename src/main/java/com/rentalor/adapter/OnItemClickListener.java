/*
 * Callback that takes an item position and the view that was tapped.
 */
package com.rentalor.adapter;

import android.view.View;

public interface OnItemClickListener {

	void onItemClick(int position, View view);
}
