package com.torbelio.android.jinnang.bean.dest.city;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

public class CityDetailPostGroupData implements IMainPostItem {
	private String list;

	public int getItemIType() {
		return 29;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}
}
