/*
 * Plain holder of three strings, cnname, enname and id, with a getter and setter each and no
 * checks; unset fields stay null.
 */
package com.torbelio.android.guide.bean.dest;

public class JnDetailCity {
	private String cnname;
	private String enname;
	private String id;

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
