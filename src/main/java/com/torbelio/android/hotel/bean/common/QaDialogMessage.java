/*
 * Holds the four texts of a two-button dialog: the title, the message, and the confirm and cancel
 * labels. All are plain strings, null until set, with no checks.
 */
package com.torbelio.android.hotel.bean.common;

public class QaDialogMessage {
	private String cancel;
	private String confirm;
	private String message;
	private String title;

	public String getCancel() {
		return cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public String getConfirm() {
		return confirm;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
