/*
 * Carries a hotel as a detail page uses it: everything a hotel row has through HotelSubItem, plus
 * address, check-in and check-out text, two city ids, opening and decoration years, tags, policy
 * lines, facilities, a banner and a list of products. Every getter hands back the field as stored,
 * so a returned list is the same object held here. Any field the data lacks stays null, or false
 * for the flag.
 */
package com.torbelio.android.hotel.bean;

import com.torbelio.android.hotel.bean.common.CommonImage;
import com.torbelio.android.hotel.bean.product.Product;
import java.util.List;

/**
 * The hotel a detail page shows (a hotel as the lists carry it, with its detail).
 */
public class HotelDetailBasicInfo extends HotelSubItem {
	private String address;
	private HotelDetailBasicInfo.BannerBean banner;
	private String biu_tagid;
	private String check_in;
	private String check_out;
	/**
	 * Kept apart from hotel_city_id; both are plain strings, and nothing here ties one to the
	 * other.
	 */
	private String city_id;
	private String country_id;
	private String cover;
	private String decorate_year;
	private String hotel_city_id;
	/**
	 * Products of the hotel; this class only stores the list and never reads it.
	 */
	private List<Product> hp_list;
	/**
	 * Plain flag with no default set here, so it reads false until set.
	 */
	private boolean newPageOpenPlanList;
	private String open_year;
	/**
	 * Reuses the facility type from HotelSearchFilters, whose single value is outter_name.
	 */
	private List<HotelSearchFilters.Facilities> outterFacilities;
	private List<String> policy;
	private String position_desc;
	private String recent_desc;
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

	public String getBiu_tagid() {
		return biu_tagid;
	}

	public void setBiu_tagid(String biu_tagid) {
		this.biu_tagid = biu_tagid;
	}

	public String getCheck_in() {
		return check_in;
	}

	public void setCheck_in(String check_in) {
		this.check_in = check_in;
	}

	public String getCheck_out() {
		return check_out;
	}

	public void setCheck_out(String check_out) {
		this.check_out = check_out;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDecorate_year() {
		return decorate_year;
	}

	public void setDecorate_year(String decorate_year) {
		this.decorate_year = decorate_year;
	}

	public String getHotel_city_id() {
		return hotel_city_id;
	}

	public void setHotel_city_id(String hotel_city_id) {
		this.hotel_city_id = hotel_city_id;
	}

	public List<Product> getHp_list() {
		return hp_list;
	}

	public void setHp_list(List<Product> hp_list) {
		this.hp_list = hp_list;
	}

	/**
	 * Returns 0 and so overrides the 13 that HotelSubItem returns, even without the annotation;
	 * this type reports a row type of its own.
	 */
	public int getItemIType() {
		return 0;
	}

	public boolean isNewPageOpenPlanList() {
		return newPageOpenPlanList;
	}

	public void setNewPageOpenPlanList(boolean newPageOpenPlanList) {
		this.newPageOpenPlanList = newPageOpenPlanList;
	}

	public String getOpen_year() {
		return open_year;
	}

	public void setOpen_year(String open_year) {
		this.open_year = open_year;
	}

	public List<HotelSearchFilters.Facilities> getOutterFacilities() {
		return outterFacilities;
	}

	public void setOutterFacilities(List<HotelSearchFilters.Facilities> outterFacilities) {
		this.outterFacilities = outterFacilities;
	}

	public List<String> getPolicy() {
		return policy;
	}

	public void setPolicy(List<String> policy) {
		this.policy = policy;
	}

	public String getPosition_desc() {
		return position_desc;
	}

	public void setPosition_desc(String position_desc) {
		this.position_desc = position_desc;
	}

	public String getRecent_desc() {
		return recent_desc;
	}

	public void setRecent_desc(String recent_desc) {
		this.recent_desc = recent_desc;
	}

	public List<String> getTag_info() {
		return tag_info;
	}

	public void setTag_info(List<String> tag_info) {
		this.tag_info = tag_info;
	}

	/**
	 * Inherits url and the row type 3 from CommonImage and adds image, so a banner carries two
	 * strings: url and image.
	 */
	public static class BannerBean extends CommonImage {
		private String image;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}
}
