/*
 * Holds one open-or-closed flag for a title, false until set.
 */
package com.torbelio.android.hotel.bean;

public class HotelDetailExpandableTitle {
	private boolean expanded;

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
