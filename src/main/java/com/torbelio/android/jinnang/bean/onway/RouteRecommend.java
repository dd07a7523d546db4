/*
 * Holds one stop of a route listing: the place's id, category, Chinese and English names, photo,
 * grade, coordinates and arrival time, plus the distance to the next stop and several boolean
 * flags. Every field is set and read through plain accessors with no checks, so any value,
 * including null, passes through unchanged. Besides place data, an item can carry an
 * ItemStatusEnum, which lets the same type stand for a loading, empty or failed entry.
 */
package com.torbelio.android.jinnang.bean.onway;

public class RouteRecommend {
	private String arrival_time;
	private boolean beento;
	private String cate_name;
	private String chinese_name;
	private String english_name;
	private int grade;
	/**
	 * Null unless set. Nothing here ties it to the other fields, so one item can carry both place
	 * data and a status.
	 */
	private RouteRecommend.ItemStatusEnum itemStatus;
	/**
	 * Latitude and longitude are kept as text, so callers must parse them before any arithmetic; a
	 * malformed string is not caught here.
	 */
	private String lat;
	private String lon;
	/**
	 * Also text rather than a number; its unit and format come from whoever fills it.
	 */
	private String next_poi_distance;
	private String photo;
	private boolean planto;
	private String poi_id;
	private boolean recommend;
	private boolean theLast;

	public String getArrival_time() {
		return arrival_time;
	}

	public void setArrival_time(String arrival_time) {
		this.arrival_time = arrival_time;
	}

	public boolean isBeento() {
		return beento;
	}

	public void setBeento(boolean beento) {
		this.beento = beento;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getChinese_name() {
		return chinese_name;
	}

	public void setChinese_name(String chinese_name) {
		this.chinese_name = chinese_name;
	}

	public String getEnglish_name() {
		return english_name;
	}

	public void setEnglish_name(String english_name) {
		this.english_name = english_name;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public RouteRecommend.ItemStatusEnum getItemStatus() {
		return itemStatus;
	}

	public void setItemStatus(RouteRecommend.ItemStatusEnum itemStatus) {
		this.itemStatus = itemStatus;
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

	public String getNext_poi_distance() {
		return next_poi_distance;
	}

	public void setNext_poi_distance(String next_poi_distance) {
		this.next_poi_distance = next_poi_distance;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * Named with a get prefix, unlike isBeento and isTheLast, so callers must use getPlanto and
	 * getRecommend exactly.
	 */
	public boolean getPlanto() {
		return planto;
	}

	public void setPlanto(boolean planto) {
		this.planto = planto;
	}

	public String getPoi_id() {
		return poi_id;
	}

	public void setPoi_id(String poi_id) {
		this.poi_id = poi_id;
	}

	public boolean getRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public boolean isTheLast() {
		return theLast;
	}

	public void setTheLast(boolean theLast) {
		this.theLast = theLast;
	}

	/**
	 * The three states an item can report through itemStatus.
	 */
	public static enum ItemStatusEnum {
		LOADING, EMPTY, FAILED;
	}
}
