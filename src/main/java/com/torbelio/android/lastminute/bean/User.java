/*
 * Holds a user's profile fields (avatar, bio, email, gender, last visit, phone, uid and user
 * name), and none of the setters validate their input.
 */
package com.torbelio.android.lastminute.bean;

public class User {
	private String avatar;
	private String bio;
	private String email;
	/**
	 * Gender is a bare int code, with no enum or range check in this class.
	 */
	private int gender;
	/**
	 * An int, so it holds whatever whole number is set; this class fixes no unit for it.
	 */
	private int lastVisit;
	private String phone;
	private String uid;
	private String userName;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setLastVisit(int lastVisit) {
		this.lastVisit = lastVisit;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
