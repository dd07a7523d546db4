/*
 * Wraps a single list of HotelCommentItem, which stays null until setList is called.
 */
package com.torbelio.android.jinnang.bean.hotel;

import java.util.List;

public class HotelCommentList {
	private List<HotelCommentItem> list;

	public List<HotelCommentItem> getList() {
		return list;
	}

	public void setList(List<HotelCommentItem> list) {
		this.list = list;
	}
}
