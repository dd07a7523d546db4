/*
 * Pairs the id of an identity document type with its display name, both as strings.
 */
package com.torbelio.android.lastminute.bean.user;

public class IdentityType {
	private String id;
	private String typeName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
