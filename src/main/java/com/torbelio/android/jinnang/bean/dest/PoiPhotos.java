/*
 * Wraps a place's photo list, declared as ArrayList so callers receive that concrete type.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.util.ArrayList;

public class PoiPhotos {
	private ArrayList<PoiPhoto> photo_list;

	public ArrayList<PoiPhoto> getPhoto_list() {
		return photo_list;
	}

	public void setPhoto_list(ArrayList<PoiPhoto> photo_list) {
		this.photo_list = photo_list;
	}
}
