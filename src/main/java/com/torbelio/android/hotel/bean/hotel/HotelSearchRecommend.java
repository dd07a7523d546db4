/*
 * Carries a search suggestion (a destination, business district or hotel) between screens as a
 * Parcelable, and reports row type 4 for the suggestion list. writeToParcel and the Parcel
 * constructor move the fields in the same order, booleans as one byte each, and CREATOR rebuilds
 * instances from that stream. The five-argument constructor fills only the city, name, hotel city,
 * country and type, leaving the other fields null or false.
 */
package com.torbelio.android.hotel.bean.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbelio.android.hotel.bean.ISearchHotelItem;

/**
 * A destination, business district or hotel that the hotel search offers; handed back to the screen that asked for it.
 */
public class HotelSearchRecommend implements Parcelable, ISearchHotelItem {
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
	/**
	 * Has no getter here; outside the constructor and setter it is touched only by the parcel
	 * code.
	 */
	private String type;
	private String desc;

	public HotelSearchRecommend() {
	}

	public HotelSearchRecommend(String city_id, String name, String hotel_city_id, String country_id, String type) {
		this.city_id = city_id;
		this.name = name;
		this.hotel_city_id = hotel_city_id;
		this.country_id = country_id;
		this.type = type;
	}

	/**
	 * The row type of a place or hotel in the search's suggestions.
	 */
	@Override
	public int getItemIType() {
		return 4;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the written contents are file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean is written as one byte, 1 for true and 0 for false. The reader takes any
		// non-zero byte as true.
		dest.writeByte((byte) (business_district ? 1 : 0));
		// Strings may be null; writeString and readString carry null through unchanged.
		dest.writeString(business_district_id);
		dest.writeString(business_district_name);
		dest.writeString(city_id);
		dest.writeString(city_name);
		dest.writeString(country_id);
		dest.writeByte((byte) (hotel ? 1 : 0));
		dest.writeString(hotel_city_id);
		dest.writeString(hotel_country_id);
		dest.writeString(hotel_id);
		dest.writeByte((byte) (internal ? 1 : 0));
		dest.writeByte((byte) (jumpToDetail ? 1 : 0));
		dest.writeString(name);
		dest.writeString(type);
		// desc is written last. A new field must be added at the same place here and in the Parcel
		// constructor, or every field after it is read from the wrong slot.
		dest.writeString(desc);
	}

	/**
	 * Reads the fields back in the write order. For example, the first byte becomes
	 * business_district and the string after it becomes business_district_id.
	 */
	protected HotelSearchRecommend(Parcel in) {
		business_district = in.readByte() != 0;
		business_district_id = in.readString();
		business_district_name = in.readString();
		city_id = in.readString();
		city_name = in.readString();
		country_id = in.readString();
		hotel = in.readByte() != 0;
		hotel_city_id = in.readString();
		hotel_country_id = in.readString();
		hotel_id = in.readString();
		internal = in.readByte() != 0;
		jumpToDetail = in.readByte() != 0;
		name = in.readString();
		type = in.readString();
		desc = in.readString();
	}

	/**
	 * Android uses this to rebuild instances from a Parcel, including arrays of them.
	 */
	public static final Creator<HotelSearchRecommend> CREATOR = new Creator<HotelSearchRecommend>() {
		@Override
		public HotelSearchRecommend createFromParcel(Parcel in) {
			return new HotelSearchRecommend(in);
		}

		@Override
		public HotelSearchRecommend[] newArray(int size) {
			return new HotelSearchRecommend[size];
		}
	};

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
