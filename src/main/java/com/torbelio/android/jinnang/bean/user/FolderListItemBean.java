/*
 * Describes one element of FolderListBean's list: author username and avatar, title, cover, link
 * and url, like and reply counts, a tag and tag_name, digest and other flags, plus an optional
 * DetailBean; every member only stores and returns a value.
 */
package com.torbelio.android.jinnang.bean.user;

import com.torbelio.android.hotel.bean.HotelSubItem;

public class FolderListItemBean {
	private String avatar;
	private String cover;
	private String create_time;
	private FolderListItemBean.DetailBean detail;
	/**
	 * digest is a flag and digest_level a separate number; neither is derived from the other, so
	 * both must be set.
	 */
	private boolean digest;
	private int digest_level;
	private boolean homeFocus;
	private boolean hotArticle;
	private String id;
	/**
	 * likes and replies are held as strings, so arithmetic or sorting on them needs parsing first.
	 */
	private String likes;
	/**
	 * link and url are two separate fields with no code tying them together.
	 */
	private String link;
	private String replies;
	/**
	 * tag is an int here, while FolderTagListBean.tag is a String, so matching an item to a tag
	 * entry needs a conversion.
	 */
	private int tag;
	private String tag_name;
	private String title;
	private String url;
	private String username;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public FolderListItemBean.DetailBean getDetail() {
		return detail;
	}

	public void setDetail(FolderListItemBean.DetailBean detail) {
		this.detail = detail;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * DetailBean adds id and url to the HotelSubItem imported from
	 * com.torbelio.android.hotel.bean, a different class from the jinnang.bean.hotel HotelSubItem
	 * that UserHotel holds, so the two cannot be swapped.
	 */
	public static class DetailBean extends HotelSubItem {
		private String id;
		private String url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
