package com.torbelio.android.jinnang.bean.dest;

public class CommonDividerEntity {
	private int height;
	private int itemIType;

	public CommonDividerEntity() {
	}

	public CommonDividerEntity(int itemIType) {
		this.itemIType = itemIType;
	}

	public int getItemIType() {
		return itemIType;
	}

	public CommonDividerEntity height(int height) {
		this.height = height;
		return this;
	}
}
