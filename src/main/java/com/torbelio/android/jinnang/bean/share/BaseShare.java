/*
 * Holds four parts of shared content, title, content text, photo url and link url. They are plain
 * strings with getters and setters and are null until set.
 */
package com.torbelio.android.jinnang.bean.share;

public class BaseShare {
	private String content;
	private String photoUrl;
	private String title;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
