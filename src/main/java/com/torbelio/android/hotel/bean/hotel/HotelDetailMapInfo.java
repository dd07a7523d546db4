/*
 * Holds the data for a hotel's map row. The constructor fixes the hotel id, the address and the
 * nearest point of interest. The coordinates, name, photo and position are filled in afterwards,
 * through setters that return this so they can be chained onto the constructor. getItemIType
 * reports 2 as the row type.
 */
package com.torbelio.android.hotel.bean.hotel;

import com.torbelio.android.hotel.bean.IMainHotelItem;
import com.torbelio.android.jinnang.bean.hotel.HotelSubItem;

/**
 * Where a hotel is: its address, coordinates, nearest place and how it lies; the map row of the hotel detail.
 */
public class HotelDetailMapInfo implements IMainHotelItem {
	private String hotelId;
	private String hotelAddress;
	private HotelSubItem.PoisBean poi;
	private String lat;
	private String lng;
	private String name;
	private String photo;
	private String position;

	public HotelDetailMapInfo(String hotelId, String hotelAddress, HotelSubItem.PoisBean poi) {
		this.hotelId = hotelId;
		this.hotelAddress = hotelAddress;
		this.poi = poi;
	}

	public String getHotelAddress() {
		return hotelAddress;
	}

	public HotelSubItem.PoisBean getPoi() {
		return poi;
	}

	public String getLat() {
		return lat;
	}

	/**
	 * Stores the coordinate as its decimal text, so 31.2 becomes "31.2"; getLat returns that
	 * string and gives null until this is called.
	 */
	public HotelDetailMapInfo setLat(double lat) {
		this.lat = String.valueOf(lat);
		return this;
	}

	public String getLng() {
		return lng;
	}

	public HotelDetailMapInfo setLng(double lng) {
		this.lng = String.valueOf(lng);
		return this;
	}

	public String getName() {
		return name;
	}

	public HotelDetailMapInfo setName(String name) {
		this.name = name;
		return this;
	}

	public String getPhoto() {
		return photo;
	}

	public HotelDetailMapInfo setPhoto(String photo) {
		this.photo = photo;
		return this;
	}

	public String getPosition() {
		return position;
	}

	public HotelDetailMapInfo setPosition(String position) {
		this.position = position;
		return this;
	}

	public int getItemIType() {
		return 2;
	}
}
