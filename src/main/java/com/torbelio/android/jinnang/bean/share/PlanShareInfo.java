/*
 * Holds what is shared for a plan: its content id, title, photo url and link url, all as strings.
 * Unlike BaseShare, it carries a content id and no content text.
 */
package com.torbelio.android.jinnang.bean.share;

public class PlanShareInfo {
	private String contentId;
	private String photoUrl;
	private String title;
	private String url;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getPhotoUrl() {
		return photoUrl;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
