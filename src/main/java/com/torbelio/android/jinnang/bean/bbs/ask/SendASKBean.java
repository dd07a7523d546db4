/*
 * Carries only a single id string, null until set.
 */
package com.torbelio.android.jinnang.bean.bbs.ask;

public class SendASKBean {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
