/*
 * Describes a titled group of hotels with a description, a city booking url and a list of hotel
 * rows. The group is tagged with one of three TYPE_ENUM kinds. Each ListBean row carries names in
 * two languages, a grade and its text, a star, a tag, a picture, a url and three price strings.
 * mTypeEnum starts null and changes only through its setter, so code that branches on it must
 * handle null.
 */
package com.torbelio.android.jinnang.bean.hotel;

import java.util.List;

public class HotelGroup {
	private String city_booking_url;
	private String desc;
	private List<HotelGroup.ListBean> list;
	/**
	 * The m prefix carries into the accessor names getmTypeEnum and setmTypeEnum, which callers
	 * must use as written.
	 */
	private HotelGroup.TYPE_ENUM mTypeEnum;
	private String title;

	public String getCity_booking_url() {
		return city_booking_url;
	}

	public void setCity_booking_url(String city_booking_url) {
		this.city_booking_url = city_booking_url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<HotelGroup.ListBean> getList() {
		return list;
	}

	public void setList(List<HotelGroup.ListBean> list) {
		this.list = list;
	}

	public HotelGroup.TYPE_ENUM getmTypeEnum() {
		return mTypeEnum;
	}

	public void setmTypeEnum(HotelGroup.TYPE_ENUM mTypeEnum) {
		this.mTypeEnum = mTypeEnum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public static class ListBean {
		private String cn_name;
		/**
		 * compare_price, min_price and price are three separate strings, and none is computed from
		 * the others here.
		 */
		private String compare_price;
		private String en_name;
		private String grade;
		private String grade_text;
		private String min_price;
		private String pic;
		private String price;
		/**
		 * star is a String here, unlike the int star in HotelDetailInfor, so it must be parsed
		 * before comparing.
		 */
		private String star;
		private String tag;
		private String url;

		public String getCn_name() {
			return cn_name;
		}

		public void setCn_name(String cn_name) {
			this.cn_name = cn_name;
		}

		public String getCompare_price() {
			return compare_price;
		}

		public void setCompare_price(String compare_price) {
			this.compare_price = compare_price;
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

		public String getMin_price() {
			return min_price;
		}

		public void setMin_price(String min_price) {
			this.min_price = min_price;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getStar() {
			return star;
		}

		public void setStar(String star) {
			this.star = star;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * Three group kinds, whose names are used as they stand. A switch on getmTypeEnum() throws
	 * NullPointerException while the field is still null.
	 */
	public static enum TYPE_ENUM {
		JDXS, SSXL, ZZTH;
	}
}
