package com.torbelio.android.lastminute.activity.main;

/**
 * 处理DestinationFragment中 backpressed事件
 */
public interface OnBackPressedListener {

	/**
	 * 是否处理了back事件
	 */
	boolean onBackPressed();
}
