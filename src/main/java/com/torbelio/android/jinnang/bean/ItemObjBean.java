package com.torbelio.android.jinnang.bean;

import java.util.List;

public class ItemObjBean {
	private List<String> objData;
	private int type;

	public ItemObjBean() {
	}

	public ItemObjBean(List<String> objData, int type) {
		this.objData = objData;
		this.type = type;
	}

	public List<String> getObjData() {
		return objData;
	}

	public void setObjData(List<String> objData) {
		this.objData = objData;
	}
}
