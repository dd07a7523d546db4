/*
 * A divider item for a list, built through the IMainPostItem contract, whose item type, color and
 * height all come from the caller.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

public class CommonDividerEntity implements IMainPostItem {
	private int color;
	private int height;
	private int itemIType;

	/**
	 * Leaves itemIType at 0, and color and height also stay 0 until they are set.
	 */
	public CommonDividerEntity() {
	}

	public CommonDividerEntity(int itemIType) {
		this.itemIType = itemIType;
	}

	public int getItemIType() {
		return itemIType;
	}

	public int getColor() {
		return color;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Returns this so that calls chain, e.g. new CommonDividerEntity(t).color(c).height(h). Values
	 * are stored without any range check.
	 */
	public CommonDividerEntity color(int color) {
		this.color = color;
		return this;
	}

	public CommonDividerEntity height(int height) {
		this.height = height;
		return this;
	}
}
