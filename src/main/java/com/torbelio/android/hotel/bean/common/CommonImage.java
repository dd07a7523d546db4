package com.torbelio.android.hotel.bean.common;

import com.torbelio.android.hotel.bean.IMainHotelItem;

/**
 * A picture row that opens its address when tapped.
 */
public class CommonImage implements IMainHotelItem {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getItemIType() {
		return 3;
	}
}
