/*
 * Holds the swipe Mode enum, with values Single and Multiple.
 */
package com.torbelio.android.lastminute.view.swipe.util;

public class Attributes {

	
	/**
	 * 滑动模式包括单个和多选
	 */
	public enum Mode {
		Single,				//单选
		Multiple			//多选
	}
}
