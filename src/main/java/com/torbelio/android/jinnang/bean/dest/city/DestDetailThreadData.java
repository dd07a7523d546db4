package com.torbelio.android.jinnang.bean.dest.city;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

public class DestDetailThreadData implements IMainPostItem {
	private String destName;
	private String list;

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public int getItemIType() {
		return 17;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}
}
