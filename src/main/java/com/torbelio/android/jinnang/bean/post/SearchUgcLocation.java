package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.adapter.post.ISearchUgcAllType;

/** The row that asks for the location permission in the place search list (row type 6). */
public class SearchUgcLocation implements ISearchUgcAllType {
	private String lat;
	private String lon;
	private int type;

	public SearchUgcLocation(String lat, String lon, int type) {
		this.lat = lat;
		this.lon = lon;
		this.type = type;
	}

	@Override
	public int getItemIType() {
		return 6;
	}
}
