package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class UgcTagDataBean {
	private List list;

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
