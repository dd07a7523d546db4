/*
 * An author entry of a guide's detail page, as JnDetail.getAuthors lists them: the avatar, intro
 * and username strings, null until set.
 */
package com.torbelio.android.guide.bean.detail;

public class JnDetailAuthor {
	private String avatar;
	private String intro;
	private String username;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
