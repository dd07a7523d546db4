package com.torbelio.android.jinnang.bean.hotel;

public class HotelRoomInfor {
	private boolean addEnable;
	private String all_photos;
	private String block_id;
	private String cnname;
	private String detail_terms;
	private String hotelLink;
	private String hotel_url;
	private String num_people;
	private String photo;
	private String photo_count;
	private String quantity;
	private String room_size;
	private String roomnum;
	private boolean show;
	private boolean subEnable;
	private String summary_terms;

	public boolean isAddEnable() {
		return addEnable;
	}

	public void setAddEnable(boolean addEnable) {
		this.addEnable = addEnable;
	}

	public String getAll_photos() {
		return all_photos;
	}

	public void setAll_photos(String all_photos) {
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

	public String getHotelLink() {
		return hotelLink;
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

	public String getNum_people() {
		return num_people;
	}

	public void setNum_people(String num_people) {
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

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getRoom_size() {
		return room_size;
	}

	public void setRoom_size(String room_size) {
		this.room_size = room_size;
	}

	public String getRoomnum() {
		return roomnum;
	}

	public void setRoomnum(String roomnum) {
		this.roomnum = roomnum;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isSubEnable() {
		return subEnable;
	}

	public void setSubEnable(boolean subEnable) {
		this.subEnable = subEnable;
	}

	public String getSummary_terms() {
		return summary_terms;
	}

	public void setSummary_terms(String summary_terms) {
		this.summary_terms = summary_terms;
	}
}
