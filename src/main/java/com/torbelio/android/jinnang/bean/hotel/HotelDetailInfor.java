/*
 * Carries one hotel's detail: names in two languages, address, description, coordinates, photos, a
 * booking url, a grade with its text, a price and a star count. Nearly every value is a String, so
 * callers parse latitude, longitude, grade and price before map or numeric use. star is the only
 * int field and editor_recommend the only boolean. Both read as 0 or false until set.
 */
package com.torbelio.android.jinnang.bean.hotel;

import java.util.List;

public class HotelDetailInfor {
	private String address;
	/**
	 * Every photo as a string. photo holds a single one and photo_count a count as text, and
	 * neither is derived from this list.
	 */
	private List<String> all_photos;
	private String booking_url;
	private String city_id;
	private String cnname;
	private String description;
	private boolean editor_recommend;
	private String enname;
	/**
	 * grade and grade_text are two separate strings, and neither is computed from the other.
	 */
	private String grade;
	private String grade_text;
	/**
	 * Coordinates as text, e.g. "35.68". Double.parseDouble throws NumberFormatException on
	 * malformed text and NullPointerException on null.
	 */
	private String lat;
	private String lon;
	private String photo;
	private String photo_count;
	private String price;
	/**
	 * Star count as an int. It is 0 both when unset and when the count is zero, so the two cases
	 * look the same.
	 */
	private int star;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<String> getAll_photos() {
		return all_photos;
	}

	public void setAll_photos(List<String> all_photos) {
		this.all_photos = all_photos;
	}

	public String getBooking_url() {
		return booking_url;
	}

	public void setBooking_url(String booking_url) {
		this.booking_url = booking_url;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isEditor_recommend() {
		return editor_recommend;
	}

	public void setEditor_recommend(boolean editor_recommend) {
		this.editor_recommend = editor_recommend;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGrade_text() {
		return grade_text;
	}

	public void setGrade_text(String grade_text) {
		this.grade_text = grade_text;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}
}
