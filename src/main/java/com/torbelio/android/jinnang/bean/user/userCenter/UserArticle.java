/*
 * Describes one article in a user's list with fourteen string fields and a getter and setter for
 * each. Counts such as comments and likes, and the markers digest_level, heated_discuss and
 * home_focus, are kept as text too, so any arithmetic or test on them needs parsing or string
 * comparison by the caller. Underscored field names carry into the accessor names, as in
 * getCreate_time_str.
 */
package com.torbelio.android.jinnang.bean.user.userCenter;

public class UserArticle {
	private String url;
	private String avatar;
	/**
	 * Text, not a number: a caller wanting to add to it must parse it and handle null or
	 * non-numeric text.
	 */
	private String comments;
	private String cover;
	/**
	 * Already a string; the class does no date formatting of its own.
	 */
	private String create_time_str;
	private String digest_level;
	private String heated_discuss;
	private String home_focus;
	private String likes;
	private String title;
	private String type;
	private String typename;
	private String username;
	/**
	 * Also a plain string rather than a nested object; its meaning is left to the code that reads
	 * it.
	 */
	private String zhuanlan;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCreate_time_str() {
		return create_time_str;
	}

	public void setCreate_time_str(String create_time_str) {
		this.create_time_str = create_time_str;
	}

	public String getDigest_level() {
		return digest_level;
	}

	public void setDigest_level(String digest_level) {
		this.digest_level = digest_level;
	}

	public String getHeated_discuss() {
		return heated_discuss;
	}

	public void setHeated_discuss(String heated_discuss) {
		this.heated_discuss = heated_discuss;
	}

	public String getHome_focus() {
		return home_focus;
	}

	public void setHome_focus(String home_focus) {
		this.home_focus = home_focus;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getZhuanlan() {
		return zhuanlan;
	}

	public void setZhuanlan(String zhuanlan) {
		this.zhuanlan = zhuanlan;
	}
}
