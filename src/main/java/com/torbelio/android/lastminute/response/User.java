/*
 * Holds a user's avatar, email, gender, last visit, uid and name, set through setters. Gender and
 * lastVisit are Integer, so they stay null until set rather than defaulting to 0.
 */
package com.torbelio.android.lastminute.response;

public class User {
	private String avatar;
	private String email;
	private Integer gender;
	private Integer lastVisit;
	private String uid;
	private String userName;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setLastVisit(Integer lastVisit) {
		this.lastVisit = lastVisit;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
