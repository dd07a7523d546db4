/*
 * Holds a plan entry with a title, photo, info text and total day count, plus an item title and an
 * integer item type.
 */
package com.torbelio.android.jinnang.bean.plan;

public class UserOnWayPlan {
	private String info;
	private String itemTitle;
	/**
	 * A plain int with no constants defined here. Its allowed values are fixed by the code that
	 * reads it, and it is 0 when never set.
	 */
	private int itemType;
	private String photo;
	private String title;
	private String total_day;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTotal_day() {
		return total_day;
	}

	public void setTotal_day(String total_day) {
		this.total_day = total_day;
	}
}
