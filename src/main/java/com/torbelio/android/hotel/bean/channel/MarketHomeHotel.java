package com.torbelio.android.hotel.bean.channel;

import com.torbelio.android.hotel.bean.HotelSubItem;

import java.util.List;

/**
 * A page of the hotel channel: its banner ads, the hotels recommended for the place searched, the header's style and
 * the guests' posts (the later pages bring posts only).
 */
public class MarketHomeHotel {
	private List<QyerBaseAd> ads;
	private List<HotelSubItem> hotel;
	private List<HotelChannelPostList.HotelChannelPost> list;
	private List<String> style;

	public List<QyerBaseAd> getAds() {
		return ads;
	}

	public void setAds(List<QyerBaseAd> ads) {
		this.ads = ads;
	}

	public List<HotelSubItem> getHotel() {
		return hotel;
	}

	public void setHotel(List<HotelSubItem> hotel) {
		this.hotel = hotel;
	}

	public List<HotelChannelPostList.HotelChannelPost> getList() {
		return list;
	}

	public void setList(List<HotelChannelPostList.HotelChannelPost> list) {
		this.list = list;
	}

	public List<String> getStyle() {
		return style;
	}

	public void setStyle(List<String> style) {
		this.style = style;
	}
}
