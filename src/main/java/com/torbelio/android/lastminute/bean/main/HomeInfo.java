/*
 * Gathers the home screen's data into one serializable object: carousel pages, products,
 * categories, product-type icons, AdverInfo lists, hot destinations and cities, a search item, a
 * message switch, a title, user info and a head slide. Each setter stores the reference it is
 * given, and each getter hands back that same object. Callers therefore share one list with this
 * bean, and a change made through either side is seen by both. Every list and object field stays
 * null until its setter runs; only promot_title starts as an empty string, and msg_switch starts
 * as 0.
 */
package com.torbelio.android.lastminute.bean.main;

import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeInfo implements Serializable {

	private List<HomeViewPagerBean>			promo;
	private List<HomeViewPagerBean>			slide;
	private List<HomeViewPagerBean>			hot_topic;
	private List<QyerProduct>				products;
	private List<HomeCategory>				bar;
	/**
	 * ProductTypeIcon entries, each pairing a numeric product type with icon and bgc strings.
	 */
	private List<ProductTypeIcon>			ptype_icon;
	private List<AdverInfo>					hover_ad;
	private List<AdverInfo>					welcome_ad;
	private List<AdverInfo>					second_ad;
	private List<AdverInfo>					sub_cate;
	private List<AdverInfo>					gears;

	/**
	 * These three are declared as ArrayList rather than List, so their setters accept only
	 * ArrayList instances.
	 */
	private ArrayList<HomePromotionMallItem> promo_page;
	private ArrayList<HomeDestination>		hot_destination;
	private ArrayList<HomeCity>				hot_city;

	private DealFilterTypicalItem			search;
	/**
	 * Plain int, so it reads 0 when never set.
	 */
	private int								msg_switch;
	private String							promot_title	= "";
	private HomeUserInfo					user_info;
	private HomeHeadSilde					head_slide;

	public void setPromo(List<HomeViewPagerBean> promo) {
		this.promo = promo;
	}

	public List<HomeViewPagerBean> getPromo() {
		return promo;
	}

	/**
	 * The slide list is read here, and hot_topic and bar likewise come back through getTopics and
	 * getCategories, while their setters keep the field names.
	 */
	public List<HomeViewPagerBean> getBanners() {
		return slide;
	}

	public void setSlide(List<HomeViewPagerBean> slide) {
		this.slide = slide;
	}

	public List<HomeViewPagerBean> getTopics() {
		return hot_topic;
	}

	public void setHot_topic(List<HomeViewPagerBean> hot_topic) {
		this.hot_topic = hot_topic;
	}

	public List<QyerProduct> getProducts() {
		return products;
	}

	public void setProducts(List<QyerProduct> products) {
		this.products = products;
	}

	public List<HomeCategory> getCategories() {
		return bar;
	}

	public void setBar(List<HomeCategory> bar) {
		this.bar = bar;
	}

	public void setPtype_icon(List<ProductTypeIcon> ptype_icon) {
		this.ptype_icon = ptype_icon;
	}

	public List<ProductTypeIcon> getPtype_icon() {
		return ptype_icon;
	}

	public int getMsg_switch() {
		return msg_switch;
	}

	public void setMsg_switch(int msg_switch) {
		this.msg_switch = msg_switch;
	}

	public HomeUserInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(HomeUserInfo user_info) {
		this.user_info = user_info;
	}

	public List<AdverInfo> getHover_ad() {
		return hover_ad;
	}

	public void setHover_ad(List<AdverInfo> hover_ad) {
		this.hover_ad = hover_ad;
	}

	public List<AdverInfo> getWelcome_ad() {
		return welcome_ad;
	}

	public void setWelcome_ad(List<AdverInfo> welcome_ad) {
		this.welcome_ad = welcome_ad;
	}

	public HomeHeadSilde getHead_slide() {
		return head_slide;
	}

	public void setHead_slide(HomeHeadSilde head_slide) {
		this.head_slide = head_slide;
	}

	/**
	 * The only getter in this class that passes its value through StringUtil.filterNull; the list
	 * and object getters can return null.
	 */
	public String getPromot_title() {
		return StringUtil.filterNull(promot_title);
	}

	public void setPromot_title(String promot_title) {
		this.promot_title = promot_title;
	}

	public void setSecond_ad(List<AdverInfo> second_ad) {
		this.second_ad = second_ad;
	}

	public List<AdverInfo> getSecond_ad() {
		return second_ad;
	}

	public DealFilterTypicalItem getSearch() {
		return search;
	}

	public void setSearch(DealFilterTypicalItem search) {
		this.search = search;
	}

	public ArrayList<HomePromotionMallItem> getPromo_page() {
		return promo_page;
	}

	public void setPromo_page(ArrayList<HomePromotionMallItem> promo_page) {
		this.promo_page = promo_page;
	}

	public ArrayList<HomeDestination> getHot_destination() {
		return hot_destination;
	}

	public void setHot_destination(ArrayList<HomeDestination> hot_destination) {
		this.hot_destination = hot_destination;
	}

	public ArrayList<HomeCity> getHot_city() {
		return hot_city;
	}

	public void setHot_city(ArrayList<HomeCity> hot_city) {
		this.hot_city = hot_city;
	}

	public List<AdverInfo> getSub_cate() {
		return sub_cate;
	}

	public void setSub_cate(List<AdverInfo> sub_cate) {
		this.sub_cate = sub_cate;
	}


	public List<AdverInfo> getGears() {
		return gears;
	}

	public void setGears(List<AdverInfo> gears) {
		this.gears = gears;
	}
}
