package com.torbelio.android.jinnang.bean.hotel;

import java.util.List;

/**
 * A room plan of a hotel for the asked dates: its nightly price per room (and the price before the
 * supplier's discount), the rooms left (quantity) and the rooms the user picks (roomnum, from 1 to quantity).
 */
public class HotelRoomInfor {
	private List<String> all_photos;
	private String block_id;
	private String cnname;
	private String detail_terms;
	private String hotelLink;
	private String hotel_url;
	private int num_people;
	private String photo;
	private String photo_count;
	private int quantity;
	private int price;
	private int org_price;
	private String room_size;
	private int roomnum = 1;
	private boolean show;
	private String summary_terms;

	public boolean isAddEnable() {
		return roomnum < quantity;
	}

	public List<String> getAll_photos() {
		return all_photos;
	}

	public void setAll_photos(List<String> all_photos) {
		this.all_photos = all_photos;
	}

	public String getBlock_id() {
		return block_id;
	}

	public void setBlock_id(String block_id) {
		this.block_id = block_id;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getDetail_terms() {
		return detail_terms;
	}

	public void setDetail_terms(String detail_terms) {
		this.detail_terms = detail_terms;
	}

	/** A new builder each call, so callers may append the stay to it. */
	public StringBuilder getHotelLink() {
		return new StringBuilder(hotelLink == null ? "" : hotelLink);
	}

	public void setHotelLink(String hotelLink) {
		this.hotelLink = hotelLink;
	}

	public String getHotel_url() {
		return hotel_url;
	}

	public void setHotel_url(String hotel_url) {
		this.hotel_url = hotel_url;
	}

	public int getNum_people() {
		return num_people;
	}

	public void setNum_people(int num_people) {
		this.num_people = num_people;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(String photo_count) {
		this.photo_count = photo_count;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getRoom_size() {
		return room_size;
	}

	public void setRoom_size(String room_size) {
		this.room_size = room_size;
	}

	public int getRoomnum() {
		return roomnum;
	}

	public void setRoomnum(int roomnum) {
		this.roomnum = roomnum;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isSubEnable() {
		return roomnum > 1;
	}

	public void addRoomnum() {
		if (isAddEnable()) {
			roomnum++;
		}
	}

	public void subRoomnum() {
		if (isSubEnable()) {
			roomnum--;
		}
	}

	/** The rooms picked for the nights, e.g. "2间 x 3晚". */
	public String getTotalStr(int nights) {
		return roomnum + "间 x " + nights + "晚";
	}

	public boolean hasDiscount() {
		return org_price > price;
	}

	/** The price of the picked rooms for the nights. */
	public String getPriceStr(int nights) {
		return "¥" + (long) price * roomnum * nights;
	}

	public String getOrg_priceStr(int nights) {
		return "¥" + (long) org_price * roomnum * nights;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getOrg_price() {
		return org_price;
	}

	public void setOrg_price(int org_price) {
		this.org_price = org_price;
	}

	public String getSummary_terms() {
		return summary_terms;
	}

	public void setSummary_terms(String summary_terms) {
		this.summary_terms = summary_terms;
	}
}
