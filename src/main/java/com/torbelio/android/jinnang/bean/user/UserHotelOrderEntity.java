/*
 * Holds one hotel order: its order_id and orderType, the hotel's hotel_id, cn_name, en_name and
 * name, an address, a city_id, a picture and coordinates; values are only stored and returned.
 */
package com.torbelio.android.jinnang.bean.user;

public class UserHotelOrderEntity {
	private String address;
	private String city_id;
	private String cn_name;
	private String en_name;
	private String hotel_id;
	/**
	 * Named lat and lon, whereas FootprintCountry and FootprintPoi use lng, so code copying
	 * between them must map the names; both are 0.0 until set, which cannot be told apart from a
	 * real position at 0,0.
	 */
	private double lat;
	private double lon;
	private String name;
	/**
	 * A plain int with no named constants here, and 0 until set.
	 */
	private int orderType;
	private String order_id;
	private String pic;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCn_name() {
		return cn_name;
	}

	public void setCn_name(String cn_name) {
		this.cn_name = cn_name;
	}

	public String getEn_name() {
		return en_name;
	}

	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}

	public String getHotel_id() {
		return hotel_id;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
