package com.torbelio.android.hotel.bean.channel;

import com.torbelio.android.hotel.bean.IMainHotelItem;
import java.util.List;

public class MarketHomeHotel {
	private String ads;
	private List<IMainHotelItem> list;
	private List<String> style;

	public String getAds() {
		return ads;
	}

	public void setAds(String ads) {
		this.ads = ads;
	}

	public List<IMainHotelItem> getList() {
		return list;
	}

	public void setList(List<IMainHotelItem> list) {
		this.list = list;
	}

	public List<String> getStyle() {
		return style;
	}

	public void setStyle(List<String> style) {
		this.style = style;
	}
}
