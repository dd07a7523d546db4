package com.torbelio.android.lastminute.bean.share;

public class ShareInfo {
	private String content;
	private int contentId;
	private String imageUri;
	private String title;
	private String url;

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
