package com.torbelio.android.hotel.bean.hotel;

import java.io.Serializable;

public class HotelSearchRecommend implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean business_district;
	private String business_district_id;
	private String business_district_name;
	private String city_id;
	private String city_name;
	private String country_id;
	private boolean hotel;
	private String hotel_city_id;
	private String hotel_country_id;
	private String hotel_id;
	private boolean internal;
	private boolean jumpToDetail;
	private String name;
	private String type;

	public boolean isBusiness_district() {
		return business_district;
	}

	public void setBusiness_district(boolean business_district) {
		this.business_district = business_district;
	}

	public String getBusiness_district_id() {
		return business_district_id;
	}

	public void setBusiness_district_id(String business_district_id) {
		this.business_district_id = business_district_id;
	}

	public String getBusiness_district_name() {
		return business_district_name;
	}

	public void setBusiness_district_name(String business_district_name) {
		this.business_district_name = business_district_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public boolean isHotel() {
		return hotel;
	}

	public void setHotel(boolean hotel) {
		this.hotel = hotel;
	}

	public String getHotel_city_id() {
		return hotel_city_id;
	}

	public void setHotel_city_id(String hotel_city_id) {
		this.hotel_city_id = hotel_city_id;
	}

	public String getHotel_country_id() {
		return hotel_country_id;
	}

	public void setHotel_country_id(String hotel_country_id) {
		this.hotel_country_id = hotel_country_id;
	}

	public String getHotel_id() {
		return hotel_id;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
	}

	public boolean isJumpToDetail() {
		return jumpToDetail;
	}

	public void setJumpToDetail(boolean jumpToDetail) {
		this.jumpToDetail = jumpToDetail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
