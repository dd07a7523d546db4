/*
 * Callback that takes an item position and the view that was long-pressed.
 */
package com.rentalor.adapter;

import android.view.View;

public interface OnItemViewLongClickListener {

	void onItemViewLongClick(int position, View clickView);
}
