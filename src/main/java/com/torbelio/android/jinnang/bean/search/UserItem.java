/*
 * Holds one user search result: avatar, gender, username, user id, a userInfor text and
 * authentication details. All of these are strings except user_auth_types, which is a list. The
 * fields are independent, and nothing here keeps user_auth, its attestation and the type list
 * consistent with each other.
 */
package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class UserItem {
	private String avatar;
	/**
	 * Stored as text, so callers compare string values.
	 */
	private String gender;
	private String userInfor;
	private String user_auth;
	private String user_auth_attestation;
	/**
	 * Stored by reference, so later edits to the list passed in show through the getter.
	 */
	private List<String> user_auth_types;
	private String user_id;
	private String username;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUserInfor() {
		return userInfor;
	}

	public void setUserInfor(String userInfor) {
		this.userInfor = userInfor;
	}

	public String getUser_auth() {
		return user_auth;
	}

	public void setUser_auth(String user_auth) {
		this.user_auth = user_auth;
	}

	public String getUser_auth_attestation() {
		return user_auth_attestation;
	}

	public void setUser_auth_attestation(String user_auth_attestation) {
		this.user_auth_attestation = user_auth_attestation;
	}

	public List<String> getUser_auth_types() {
		return user_auth_types;
	}

	public void setUser_auth_types(List<String> user_auth_types) {
		this.user_auth_types = user_auth_types;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
