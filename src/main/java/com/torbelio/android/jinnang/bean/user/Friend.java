/*
 * Holds one user's uid (a String), username, avatar, title and a followed flag, all plain stored
 * values.
 */
package com.torbelio.android.jinnang.bean.user;

/**
 * A user in a follow or fans list, or one recommended to follow.
 */
public class Friend {
	private String uid;
	private String username;
	private String avatar;
	private String title;
	/**
	 * Defaults to false, so a Friend whose flag was never set reads as not followed.
	 */
	private boolean followed;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
}
