/*
 * Plain holder for one forum article row: author, forum, city, counts, times, photos and flags.
 * Each field is read and written through its own getter and setter, with no logic between. The
 * counts favorites, likes, replys and views are Strings, not numbers, so callers parse or format
 * them themselves. lastpost and publish_time are longs, while start_time and end_time are Strings,
 * so the two pairs cannot be compared without conversion.
 */
package com.torbelio.android.jinnang.bean.bbs;

import java.util.List;

public class BbsPhotoArticleItem {
	private String avatar;
	private String city_format;
	private String city_str;
	private String content;
	/**
	 * digest is a boolean kept apart from the int digest_level, and nothing here keeps the two
	 * consistent.
	 */
	private boolean digest;
	private int digest_level;
	private String end_time;
	private String favorites;
	private String fid;
	private String fname;
	/**
	 * forum_type is an int, while fid, the other forum field, is a String.
	 */
	private int forum_type;
	private boolean homeFocus;
	private boolean hotArticle;
	private boolean is_top;
	/**
	 * Stored as a long exactly as set; no unit conversion happens in this class.
	 */
	private long lastpost;
	private String likes;
	/**
	 * photo is a single string next to the photoarr list, and the two are set separately.
	 */
	private String photo;
	/**
	 * Null until set. The getter returns the stored list itself, so changes made through it change
	 * this item.
	 */
	private List<String> photoarr;
	private long publish_time;
	private String replys;
	private String start_time;
	private String title;
	private String type;
	private String user_id;
	private String username;
	/**
	 * Stored as given; nothing here checks or builds the address.
	 */
	private String view_url;
	private String views;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCity_format() {
		return city_format;
	}

	public void setCity_format(String city_format) {
		this.city_format = city_format;
	}

	public String getCity_str() {
		return city_str;
	}

	public void setCity_str(String city_str) {
		this.city_str = city_str;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isDigest() {
		return digest;
	}

	public void setDigest(boolean digest) {
		this.digest = digest;
	}

	public int getDigest_level() {
		return digest_level;
	}

	public void setDigest_level(int digest_level) {
		this.digest_level = digest_level;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getFavorites() {
		return favorites;
	}

	public void setFavorites(String favorites) {
		this.favorites = favorites;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public int getForum_type() {
		return forum_type;
	}

	public void setForum_type(int forum_type) {
		this.forum_type = forum_type;
	}

	public boolean isHomeFocus() {
		return homeFocus;
	}

	public void setHomeFocus(boolean homeFocus) {
		this.homeFocus = homeFocus;
	}

	public boolean isHotArticle() {
		return hotArticle;
	}

	public void setHotArticle(boolean hotArticle) {
		this.hotArticle = hotArticle;
	}

	public boolean isIs_top() {
		return is_top;
	}

	public void setIs_top(boolean is_top) {
		this.is_top = is_top;
	}

	public long getLastpost() {
		return lastpost;
	}

	public void setLastpost(long lastpost) {
		this.lastpost = lastpost;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<String> getPhotoarr() {
		return photoarr;
	}

	public void setPhotoarr(List<String> photoarr) {
		this.photoarr = photoarr;
	}

	public long getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(long publish_time) {
		this.publish_time = publish_time;
	}

	public String getReplys() {
		return replys;
	}

	public void setReplys(String replys) {
		this.replys = replys;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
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

	public String getView_url() {
		return view_url;
	}

	public void setView_url(String view_url) {
		this.view_url = view_url;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}
}
