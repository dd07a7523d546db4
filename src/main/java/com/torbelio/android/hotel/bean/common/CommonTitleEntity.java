package com.torbelio.android.hotel.bean.common;

import com.torbelio.android.hotel.bean.HotelDetailBasicInfo;

public class CommonTitleEntity {
	private int itemIType;
	private HotelDetailBasicInfo[] objects;
	private int parentIType;

	public CommonTitleEntity() {
	}

	public CommonTitleEntity(int itemIType) {
		this.itemIType = itemIType;
	}

	public int getItemIType() {
		return itemIType;
	}

	public HotelDetailBasicInfo[] getObjects() {
		return objects;
	}

	public void setObjects(HotelDetailBasicInfo[] objects) {
		this.objects = objects;
	}

	public int getParentIType() {
		return parentIType;
	}

	public void setParentIType(int parentIType) {
		this.parentIType = parentIType;
	}
}
