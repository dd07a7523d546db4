/*
 * Describes a destination city by id, name, enname and cover, all strings with plain accessors.
 */
package com.torbelio.android.lastminute.bean.destination;

public class DesCityInfo {
	private String cover;
	private String enname;
	/**
	 * A string id, so compare it with equals, not ==.
	 */
	private String id;
	private String name;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
