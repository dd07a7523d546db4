package com.torbelio.android.jinnang.bean.deal;

/**
 * Holds an int id and a type name; id can be set, but no method in this class reads it.
 */
public class IdentityType {
	private int id;
	private String typeName;

	public void setId(int id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
