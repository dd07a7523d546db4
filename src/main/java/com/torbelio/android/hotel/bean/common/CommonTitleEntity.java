package com.torbelio.android.hotel.bean.common;

public class CommonTitleEntity {
	private int itemIType;
	private Object[] objects;
	private int parentIType;
	private String title;
	private int titleSize;

	public CommonTitleEntity() {
	}

	public CommonTitleEntity(int itemIType) {
		this.itemIType = itemIType;
	}

	public int getItemIType() {
		return itemIType;
	}

	public Object[] getObjects() {
		return objects;
	}

	public void setObjects(Object[] objects) {
		this.objects = objects;
	}

	public int getParentIType() {
		return parentIType;
	}

	public void setParentIType(int parentIType) {
		this.parentIType = parentIType;
	}

	public CommonTitleEntity title(String title) {
		this.title = title;
		return this;
	}

	public CommonTitleEntity titleSize(int titleSize) {
		this.titleSize = titleSize;
		return this;
	}
}
