/*
 * Wraps one PoiCommentPhoto in a holder whose field starts null and changes only through
 * setPoiCommentPhoto.
 */
package com.torbelio.android.jinnang.bean.dest.poi;

import com.torbelio.android.jinnang.bean.dest.PoiCommentPhoto;

public class PoiCommentPhotoData {
	private PoiCommentPhoto poiCommentPhoto;

	public PoiCommentPhoto getPoiCommentPhoto() {
		return poiCommentPhoto;
	}

	public void setPoiCommentPhoto(PoiCommentPhoto poiCommentPhoto) {
		this.poiCommentPhoto = poiCommentPhoto;
	}
}
