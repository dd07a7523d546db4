package com.torbelio.android.hotel.bean;

import java.util.List;

public class HotelDetailBasicInfo extends HotelDetailSelectionInfo.SelectionInfo implements IMainHotelItem {
	private String address;
	private HotelDetailBasicInfo.BannerBean banner;
	private String cn_name;
	private String cover;
	private String en_name;
	private String grade;
	private String grade_text;
	private String id;
	private String lat;
	private String lon;
	private String name;
	private List<HotelSearchFilters.Facilities> outterFacilities;
	private List<String> pic_list;
	private List<String> pois;
	private String position_desc;
	private List<String> tag_info;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public HotelDetailBasicInfo.BannerBean getBanner() {
		return banner;
	}

	public void setBanner(HotelDetailBasicInfo.BannerBean banner) {
		this.banner = banner;
	}

	public String getCn_name() {
		return cn_name;
	}

	public void setCn_name(String cn_name) {
		this.cn_name = cn_name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getEn_name() {
		return en_name;
	}

	public void setEn_name(String en_name) {
		this.en_name = en_name;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getItemIType() {
		return 8;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<HotelSearchFilters.Facilities> getOutterFacilities() {
		return outterFacilities;
	}

	public void setOutterFacilities(List<HotelSearchFilters.Facilities> outterFacilities) {
		this.outterFacilities = outterFacilities;
	}

	public List<String> getPic_list() {
		return pic_list;
	}

	public void setPic_list(List<String> pic_list) {
		this.pic_list = pic_list;
	}

	public List<String> getPois() {
		return pois;
	}

	public void setPois(List<String> pois) {
		this.pois = pois;
	}

	public String getPosition_desc() {
		return position_desc;
	}

	public void setPosition_desc(String position_desc) {
		this.position_desc = position_desc;
	}

	public List<String> getTag_info() {
		return tag_info;
	}

	public void setTag_info(List<String> tag_info) {
		this.tag_info = tag_info;
	}

	public static class BannerBean {
		private String image;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}
}
