/*
 * Callback that takes a row position and the child view tapped within it.
 */
package com.rentalor.adapter;

import android.view.View;

public interface OnItemChildClickListener {

	void onItemChildClick(int position, View view);
}
