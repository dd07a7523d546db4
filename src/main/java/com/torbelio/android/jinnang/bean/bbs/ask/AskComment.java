/*
 * Holds one comment on a question: author id and name, avatar, content and time, each through a
 * plain getter and setter. The time is kept only as the String add_timeStr, with no raw time value
 * beside it.
 */
package com.torbelio.android.jinnang.bean.bbs.ask;

public class AskComment {
	private String user_id;
	private String user_name;
	private String avatar;
	private String content;
	private String add_timeStr;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_timeStr() {
		return add_timeStr;
	}

	public void setAdd_timeStr(String add_timeStr) {
		this.add_timeStr = add_timeStr;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
