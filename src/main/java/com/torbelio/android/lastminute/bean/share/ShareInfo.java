/*
 * Holds the pieces of a share: title, text content, image URI, link URL and a separate email
 * title. It also holds an integer content id, which can be set but not read back.
 */
package com.torbelio.android.lastminute.bean.share;

public class ShareInfo {
	private String content;
	private int contentId;
	private String imageUri;
	private String title;
	private String url;
	/**
	 * Kept apart from title, so an email share can carry a subject different from the title.
	 */
	private String emailTitle;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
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

	public String getEmailTitle() {
		return emailTitle;
	}

	public void setEmailTitle(String emailTitle) {
		this.emailTitle = emailTitle;
	}
}
