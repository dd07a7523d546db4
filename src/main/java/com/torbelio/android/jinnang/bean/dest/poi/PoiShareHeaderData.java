/*
 * Pairs a place name with one PoiCommentItem. Both fields start null and change only through their
 * setters, which keep the given values as they are.
 */
package com.torbelio.android.jinnang.bean.dest.poi;

import com.torbelio.android.jinnang.bean.dest.PoiCommentItem;

public class PoiShareHeaderData {
	private String placeName;
	private PoiCommentItem poiComment;

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public PoiCommentItem getPoiComment() {
		return poiComment;
	}

	public void setPoiComment(PoiCommentItem poiComment) {
		this.poiComment = poiComment;
	}
}
