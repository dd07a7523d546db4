/*
 * Holds the data for a city's local play page: the city, title texts, cover picture, local time,
 * weather, product types, recommended categories and two lists of DealItem. String fields start as
 * empty strings, while the object and list fields start as null, so callers must null-check those
 * until their setters run. Getters return the stored lists themselves, so changes made through
 * them change this object.
 */
package com.torbelio.android.lastminute.bean.local;

import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.main.HomeCategory;

import java.util.ArrayList;

public class LocalPlayInfo {

	private CityBean city;
	private String title = "";
	private String sub_title = "";
	private String weixin_group = "";
	private String cover_pic = "";
	private String local_time = "";
	private LocalWeatherInfo weather;
	private ArrayList<LocalProductTypeInfo> product_type;
	private ArrayList<HomeCategory> recommend_ptype;
	private ArrayList<DealItem> recommend_lastm;
	private ArrayList<DealItem> top_sell;

	public CityBean getCity() {
		return city;
	}

	public void setCity(CityBean city) {
		this.city = city;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Each setter stores its argument as given, so passing null replaces the empty-string default
	 * with null.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getWeixin_group() {
		return weixin_group;
	}

	public void setWeixin_group(String weixin_group) {
		this.weixin_group = weixin_group;
	}

	public String getCover_pic() {
		return cover_pic;
	}

	public void setCover_pic(String cover_pic) {
		this.cover_pic = cover_pic;
	}

	public String getLocal_time() {
		return local_time;
	}

	public void setLocal_time(String local_time) {
		this.local_time = local_time;
	}

	public LocalWeatherInfo getWeather() {
		return weather;
	}

	public void setWeather(LocalWeatherInfo weather) {
		this.weather = weather;
	}

	public ArrayList<LocalProductTypeInfo> getProduct_type() {
		return product_type;
	}

	/**
	 * Each product type can nest further types through its group_cate list.
	 */
	public void setProduct_type(ArrayList<LocalProductTypeInfo> product_type) {
		this.product_type = product_type;
	}

	public ArrayList<HomeCategory> getRecommend_ptype() {
		return recommend_ptype;
	}

	public void setRecommend_ptype(ArrayList<HomeCategory> recommend_ptype) {
		this.recommend_ptype = recommend_ptype;
	}

    public ArrayList<DealItem> getRecommend_lastm() {
        return recommend_lastm;
    }

    public void setRecommend_lastm(ArrayList<DealItem> recommend_lastm) {
        this.recommend_lastm = recommend_lastm;
    }

    public ArrayList<DealItem> getTop_sell() {
        return top_sell;
    }

    public void setTop_sell(ArrayList<DealItem> top_sell) {
        this.top_sell = top_sell;
    }
}
