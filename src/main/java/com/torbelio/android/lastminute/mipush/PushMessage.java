/*
 * Holds one push message as a Serializable bean, so it can be written whole, for example into an
 * intent's extras. Its fields change only through the setters.
 */
package com.torbelio.android.lastminute.mipush;

import java.io.Serializable;

/**
 * One push message: the notification's title and text, and the uri that it opens.
 */
public class PushMessage implements Serializable {

	private String title;
	private String message;
	/**
	 * The type can be set but has no getter, so nothing here reads it back.
	 */
	private String type;
	private String uri;
	private String messageId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
