/*
 * Holds a level string and a level_url, and implements Serializable so UserFliggyBean can store a
 * list of these with Parcel.writeValue.
 */
package com.torbelio.android.jinnang.bean.user;

public class QFLevelBean implements java.io.Serializable {
	private String level;
	private String level_url;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevel_url() {
		return level_url;
	}

	public void setLevel_url(String level_url) {
		this.level_url = level_url;
	}
}
