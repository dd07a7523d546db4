/*
 * Describes one place: an id, cnname and enname, coordinates, a distance string, a photo, rank and
 * ranking, a recommend string, a cate_info string, a list of PoiDeal discounts and a has_mguide
 * flag; nothing is computed.
 */
package com.torbelio.android.jinnang.bean.user;

import com.torbelio.android.jinnang.bean.dest.PoiDeal;
import java.util.List;

public class FootprintPoi {
	private String beenstr;
	private String cate_info;
	private String cnname;
	/**
	 * Null until set, so a place with no deals must be checked before iterating.
	 */
	private List<PoiDeal> discount;
	/**
	 * Held as a String, so sorting by distance needs parsing or the lat and lng pair instead.
	 */
	private String distance;
	private String enname;
	private boolean has_mguide;
	/**
	 * An int here, unlike the String ids in BeenPoi and FootprintCity, and 0 until set.
	 */
	private int id;
	private double lat;
	private double lng;
	private String photo;
	/**
	 * rank and ranking are two separate strings with no code relating them.
	 */
	private String rank;
	private String ranking;
	private String recommend;

	public String getBeenstr() {
		return beenstr;
	}

	public void setBeenstr(String beenstr) {
		this.beenstr = beenstr;
	}

	public String getCate_info() {
		return cate_info;
	}

	public void setCate_info(String cate_info) {
		this.cate_info = cate_info;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public List<PoiDeal> getDiscount() {
		return discount;
	}

	public void setDiscount(List<PoiDeal> discount) {
		this.discount = discount;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public boolean isHas_mguide() {
		return has_mguide;
	}

	public void setHas_mguide(boolean has_mguide) {
		this.has_mguide = has_mguide;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
}
