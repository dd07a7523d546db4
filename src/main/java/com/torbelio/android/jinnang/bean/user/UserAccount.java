/*
 * Holds one account type string and a bind flag, which is false until set.
 */
package com.torbelio.android.jinnang.bean.user;

public class UserAccount {
	private boolean bind;
	private String type;

	public boolean isBind() {
		return bind;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
