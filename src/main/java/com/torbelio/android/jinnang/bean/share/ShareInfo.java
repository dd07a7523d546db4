/*
 * Holds a share payload: title, content text, url, an image URI and a content id, plus a
 * miniProgramId and miniProgramPath pair. Every field is a plain string, stored as given with no
 * checks.
 */
package com.torbelio.android.jinnang.bean.share;

public class ShareInfo {
	private String content;
	private String contentId;
	/**
	 * Named as a URI rather than a photo url as in BaseShare, and kept as an unparsed string.
	 */
	private String imageUri;
	/**
	 * Id and path are separate fields, and nothing here checks that both are set together.
	 */
	private String miniProgramId;
	private String miniProgramPath;
	private String title;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public String getMiniProgramId() {
		return miniProgramId;
	}

	public void setMiniProgramId(String miniProgramId) {
		this.miniProgramId = miniProgramId;
	}

	public String getMiniProgramPath() {
		return miniProgramPath;
	}

	public void setMiniProgramPath(String miniProgramPath) {
		this.miniProgramPath = miniProgramPath;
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
