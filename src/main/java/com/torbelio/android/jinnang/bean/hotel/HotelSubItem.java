/*
 * Holds one hotel list entry: identifiers, names, pictures, rating text, prices and coordinates,
 * plus an optional recommended comment and nearby POIs as nested beans. Most string fields start
 * as "" and their setters pass input through TextUtil.filterNull. The setters for rank and
 * order_num also turn "0" into "". getPois substitutes an empty list for null.
 */
package com.torbelio.android.jinnang.bean.hotel;

import com.rentalor.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HotelSubItem {

	private String	id				= "";
	/**
	 * url, cn_name and en_name are protected, so subclasses and the same package can set them
	 * without the filtering setters.
	 */
	protected String	url				= "";
	private String	order_num		= "";
	private String	rank			= "";
	private String	pic				= "";
	protected String	cn_name			= "";
	protected String	en_name			= "";
	private String	star			= "";
	private String	grade			= "";
	private String	grade_text		= "";
	private String	area_name		= "";
	private String	price			= "";
	private String	min_price		= "";
	private String	compare_price	= "";
	/**
	 * The two compare-price setters assign directly, so these fields can become null despite their
	 * "" defaults.
	 */
	private String	compare_price_oneyear	= "";
	private String	compare_price_threemonth	= "";
	/**
	 * order_rank, pic_list, comment and pois have no defaults and stay null until set.
	 */
	private String	order_rank;
	private double	lat;

	private double	lon;
	private int		mention_count;
	private boolean	recent_reserved;
	private HotelRecommendComment	comment;

	private List<PoisBean>	pois;
	private List<String>	pic_list;

	/**
	 * Unlike getPois, this getter returns null when no picture list was set.
	 */
	public List<String> getPic_list() {
		return pic_list;
	}

	public void setPic_list(List<String> pic_list) {
		this.pic_list = pic_list;
	}

	public void setOrder_rank(String order_rank) {
		this.order_rank = order_rank;
	}

	public String getOrder_rank() {
		return order_rank;
	}

	public void setRecent_reserved(boolean recent_reserved) {
		this.recent_reserved = recent_reserved;
	}

	public boolean isRecent_reserved() {
		return recent_reserved;
	}

	public void setMention_count(int mention_count) {
		this.mention_count = mention_count;
	}

	public int getMention_count() {
		return mention_count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = TextUtil.filterNull(id);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = TextUtil.filterNull(url);
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		// Empty input or "0" is stored as "", so "0" becomes "" while "3" stays "3". This lets
		// display code treat a zero rank as absent.
		this.rank = TextUtil.isEmpty(rank) || "0".equals(rank) ? "" : rank;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		// Same normalisation as setRank: empty or "0" becomes "".
		this.order_num = TextUtil.isEmpty(order_num) || "0".equals(order_num) ? "" : order_num;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = TextUtil.filterNull(pic);
	}

	public String getCn_name() {
		return cn_name;
	}

	public void setCn_name(String cn_name) {
		this.cn_name = TextUtil.filterNull(cn_name);
	}

	public String getEn_name() {
		return en_name;
	}

	public void setEn_name(String en_name) {
		this.en_name = TextUtil.filterNull(en_name);
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = TextUtil.filterNull(star);
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = TextUtil.filterNull(grade);
	}

	public String getGrade_text() {
		return grade_text;
	}

	public void setGrade_text(String grade_text) {
		this.grade_text = TextUtil.filterNull(grade_text);
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = TextUtil.filterNull(area_name);
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = TextUtil.filterNull(price);
	}

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = TextUtil.filterNull(min_price);
	}

	public String getCompare_price() {
		return compare_price;
	}

	public void setCompare_price(String compare_price) {
		this.compare_price = TextUtil.filterNull(compare_price);
	}

	public void setCompare_price_oneyear(String compare_price_oneyear) {
		this.compare_price_oneyear = compare_price_oneyear;
	}

	public String getCompare_price_oneyear() {
		return compare_price_oneyear;
	}

	public void setCompare_price_threemonth(String compare_price_threemonth) {
		this.compare_price_threemonth = compare_price_threemonth;
	}

	public String getCompare_price_threemonth() {
		return compare_price_threemonth;
	}

	public HotelRecommendComment getComment() {
		return comment;
	}

	public void setComment(HotelRecommendComment comment) {
		this.comment = comment;
	}

	public List<PoisBean> getPois() {
		// For a null field, a new empty list is returned each call. Adding to it does not change
		// the bean.
		return pois == null ? new ArrayList<PoisBean>() : pois;
	}

	public void setPois(List<PoisBean> pois) {
		this.pois = pois;
	}

	/**
	 * Short recommended comment shown with the hotel. Both fields start as "" and their setters
	 * filter nulls.
	 */
	public static class HotelRecommendComment {
		private String	username	= "";
		private String	content		= "";

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = TextUtil.filterNull(username);
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = TextUtil.filterNull(content);
		}
	}

	/**
	 * Nearby point of interest with Chinese and English names, both defaulting to "" with
	 * null-filtering setters.
	 */
	public static class PoisBean {

		private String	poi_cnname	= "";
		private String	poi_enname	= "";

		public String getPoi_cnname() {
			return poi_cnname;
		}

		public void setPoi_cnname(String poi_cnname) {
			this.poi_cnname = TextUtil.filterNull(poi_cnname);
		}

		public String getPoi_enname() {
			return poi_enname;
		}

		public void setPoi_enname(String poi_enname) {
			this.poi_enname = TextUtil.filterNull(poi_enname);
		}
	}

	@Override
	public String toString() {
		// Debug text labelled "ListBean". It leaves out rank, min_price, the compare prices,
		// order_rank, mention_count, recent_reserved and pic_list.
		return "ListBean{" +
				"id='" + id + '\'' +
				", url='" + url + '\'' +
				", order_num='" + order_num + '\'' +
				", pic='" + pic + '\'' +
				", cn_name='" + cn_name + '\'' +
				", en_name='" + en_name + '\'' +
				", lat=" + lat +
				", lon=" + lon +
				", star='" + star + '\'' +
				", grade='" + grade + '\'' +
				", grade_text='" + grade_text + '\'' +
				", area_name='" + area_name + '\'' +
				", price='" + price + '\'' +
				", comment=" + comment +
				", pois=" + pois +
				'}';
	}
}
