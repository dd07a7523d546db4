/*
 * Splits the comments on a place into the user's own (mycomment) and everyone else's
 * (othercomment), both lists of PoiCommentItem.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class PoiCommentAll {
	private List<PoiCommentItem> mycomment;
	private List<PoiCommentItem> othercomment;
	/**
	 * Stored as a raw String and not parsed here.
	 */
	private String poi_info;

	public List<PoiCommentItem> getMycomment() {
		return mycomment;
	}

	public void setMycomment(List<PoiCommentItem> mycomment) {
		this.mycomment = mycomment;
	}

	public List<PoiCommentItem> getOthercomment() {
		return othercomment;
	}

	public void setOthercomment(List<PoiCommentItem> othercomment) {
		this.othercomment = othercomment;
	}

	public String getPoi_info() {
		return poi_info;
	}

	public void setPoi_info(String poi_info) {
		this.poi_info = poi_info;
	}
}
