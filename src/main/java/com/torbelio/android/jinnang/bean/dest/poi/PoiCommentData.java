/*
 * Holds one comment string, which stays null until setComment is called; the class has no other
 * state or logic.
 */
package com.torbelio.android.jinnang.bean.dest.poi;

public class PoiCommentData {
	private String comment;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
