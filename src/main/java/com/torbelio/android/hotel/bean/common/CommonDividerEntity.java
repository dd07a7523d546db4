/*
 * Each setter returns this, so a divider is built in one chain, e.g. new
 * CommonDividerEntity(t).height(20).color(c).
 */
package com.torbelio.android.hotel.bean.common;

import com.torbelio.android.hotel.bean.IMainHotelItem;

/**
 * A blank band between the parts of a list: its height (px) and colour resource.
 */
public class CommonDividerEntity implements IMainHotelItem {
	private int _level;
	private int color;
	private int height;
	private int itemIType;

	/**
	 * Leaves the row type at 0.
	 */
	public CommonDividerEntity() {
	}

	public CommonDividerEntity(int itemIType) {
		this.itemIType = itemIType;
	}

	/**
	 * Set but never read back; there is no getter for _level here.
	 */
	public CommonDividerEntity set_level(int _level) {
		this._level = _level;
		return this;
	}

	public int getItemIType() {
		return itemIType;
	}

	public CommonDividerEntity color(int color) {
		this.color = color;
		return this;
	}

	public int getColor() {
		return color;
	}

	public CommonDividerEntity height(int height) {
		this.height = height;
		return this;
	}

	public int getHeight() {
		return height;
	}
}
