package com.torbelio.android.hotel.bean;

public class HotelDetailFetch {
	private HotelDetailFetch.BasicInfoBean basic_info;
	private HotelNearbyBean hotelNearby;
	private HotelDetailFetch.HotelPostBean hotel_post;
	private String needFetchHotelChannel;
	private HotelDetailFetch.SelectionBean selection;

	public HotelDetailFetch.BasicInfoBean getBasic_info() {
		return basic_info;
	}

	public void setBasic_info(HotelDetailFetch.BasicInfoBean basic_info) {
		this.basic_info = basic_info;
	}

	public HotelNearbyBean getHotelNearby() {
		return hotelNearby;
	}

	public void setHotelNearby(HotelNearbyBean hotelNearby) {
		this.hotelNearby = hotelNearby;
	}

	public HotelDetailFetch.HotelPostBean getHotel_post() {
		return hotel_post;
	}

	public void setHotel_post(HotelDetailFetch.HotelPostBean hotel_post) {
		this.hotel_post = hotel_post;
	}

	public String getNeedFetchHotelChannel() {
		return needFetchHotelChannel;
	}

	public void setNeedFetchHotelChannel(String needFetchHotelChannel) {
		this.needFetchHotelChannel = needFetchHotelChannel;
	}

	public HotelDetailFetch.SelectionBean getSelection() {
		return selection;
	}

	public void setSelection(HotelDetailFetch.SelectionBean selection) {
		this.selection = selection;
	}

	public static class BasicInfoBean {
	}

	public static class SelectionBean {
	}

	public static class HotelPostBean {
	}
}
