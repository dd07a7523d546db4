/*
 * Callback that takes a group position and the view that was tapped.
 */
package com.rentalor.adapter;

import android.view.View;

public interface OnItemGroupViewClickListener {

	void onGroupViewClick(int groupPos, View clickView);
}
