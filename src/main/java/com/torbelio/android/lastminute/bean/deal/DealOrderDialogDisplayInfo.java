/*
 * Holds a display name and an info string for an order dialog; the constructor sets both, and each
 * getter passes its field through StringUtil.nullToEmpty before returning it.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;

/**
 * 下单对话框展示信息
 */
public class DealOrderDialogDisplayInfo {
	private String	displayName	= "";
	private String	info		= "";

	/**
	 * Replaces both "" initial values with the arguments as given, so a null argument is stored as
	 * null and only hidden when read.
	 */
	public DealOrderDialogDisplayInfo(String displayName, String info) {
		this.displayName = displayName;
		this.info = info;

	}

	public String getDisplayName() {
		return StringUtil.nullToEmpty(displayName);
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getInfo() {
		return StringUtil.nullToEmpty(info);
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
