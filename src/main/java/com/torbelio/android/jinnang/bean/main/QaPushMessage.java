/*
 * A pushed message with its id, title, body text, type and uri link.
 */
package com.torbelio.android.jinnang.bean.main;

public class QaPushMessage {
	private String message;
	private String messageId;
	private String title;
	/**
	 * Written through setType, but this class has no getter for it, so it cannot be read back
	 * through an accessor.
	 */
	private String type;
	private String uri;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
