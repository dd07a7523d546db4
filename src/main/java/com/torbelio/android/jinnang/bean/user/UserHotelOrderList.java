/*
 * Holds a list of UserHotelOrderEntity and a separate manage_url string; the list stays null until
 * setList is called.
 */
package com.torbelio.android.jinnang.bean.user;

import java.util.List;

public class UserHotelOrderList {
	private List<UserHotelOrderEntity> list;
	private String manage_url;

	public List<UserHotelOrderEntity> getList() {
		return list;
	}

	public void setList(List<UserHotelOrderEntity> list) {
		this.list = list;
	}

	public String getManage_url() {
		return manage_url;
	}

	public void setManage_url(String manage_url) {
		this.manage_url = manage_url;
	}
}
