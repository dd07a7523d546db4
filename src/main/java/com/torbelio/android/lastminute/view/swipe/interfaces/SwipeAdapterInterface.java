/*
 * Lets an adapter give swipe code the swipe layout id for a position.
 */
package com.torbelio.android.lastminute.view.swipe.interfaces;

public interface SwipeAdapterInterface {

    /**
	 * 获取指定位置的swipe layout 的ID。
	 */
	public int getSwipeLayoutResourceId(int position);

}
