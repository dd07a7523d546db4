/*
 * Gets the group, child and view that ExPinnedHeaderAdapter reports for a tapped child row.
 */
package com.rentalor.adapter;

import android.view.View;

public interface OnItemChildViewClickListener {

	void onChildViewClick(int groupPos, int childPos, View clickView);
}
