/*
 * Holds what is shared for a travel piece: author name, content id, description, photo url, title,
 * update time and url, all as strings. The accessors are not grouped with their fields, and each
 * setter simply stores the value it gets.
 */
package com.torbelio.android.jinnang.bean.share;

public class TravelShareInfo {
	private String authorName;
	private String contentId;
	private String description;
	private String photoUrl;
	private String title;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String updateTime;
	private String url;

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getDescription() {
		return description;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getUrl() {
		return url;
	}
}
