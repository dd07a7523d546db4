package com.torbelio.android.jinnang.bean.dest.poi;

public class PoiCommentData {
	private CharSequence comment;

	public void setComment(CharSequence comment) {
		this.comment = comment;
	}
}
