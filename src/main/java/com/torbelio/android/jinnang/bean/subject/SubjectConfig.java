/*
 * Holds a subject's comment count and item id, both as strings; parse the count before any
 * arithmetic.
 */
package com.torbelio.android.jinnang.bean.subject;

public class SubjectConfig {
	private String comment_count;
	private String item_id;

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
}
