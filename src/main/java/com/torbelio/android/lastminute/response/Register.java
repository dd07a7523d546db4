/*
 * Holds a sign-up result: the email, the numeric uid and the username, each set through a setter.
 */
package com.torbelio.android.lastminute.response;

public class Register {
	private String email;
	private int uid;
	private String username;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
