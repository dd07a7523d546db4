package com.torbelio.android.hotel.bean.common;

import com.torbelio.android.hotel.bean.IMainHotelItem;

public class CommonDividerEntity implements IMainHotelItem {
	private int _level;
	private int color;
	private int itemIType;

	public CommonDividerEntity() {
	}

	public CommonDividerEntity(int itemIType) {
		this.itemIType = itemIType;
	}

	public void set_level(int _level) {
		this._level = _level;
	}

	public int getItemIType() {
		return itemIType;
	}

	public CommonDividerEntity color(int color) {
		this.color = color;
		return this;
	}
}
