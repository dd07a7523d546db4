/*
 * Pairs any object with an int type tag. Only the object can be replaced later, and the default
 * constructor leaves the type 0 and the object null.
 */
package com.torbelio.android.jinnang.bean;


public class ItemObjBean {
	private Object objData;
	private int type;

	public ItemObjBean() {
	}

	public ItemObjBean(Object objData, int type) {
		this.objData = objData;
		this.type = type;
	}

	public Object getObjData() {
		return objData;
	}

	public void setObjData(Object objData) {
		this.objData = objData;
	}

	public int getType() {
		return type;
	}
}
