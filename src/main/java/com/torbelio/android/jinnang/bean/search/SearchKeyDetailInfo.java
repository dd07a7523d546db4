/*
 * Describes the place or item a search keyword resolves to. Its names, parent name, photo, type,
 * size, tag, title, url, description and beento are strings, and it also holds lists of hot child
 * places and post groups. It is Serializable and is the base of SearchKeyWord.InfoBean, which adds
 * a forum field, so these fields travel inside a serialized SearchKeyWord.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.bean.dest.city.CityHomeBean;

import java.util.List;

public class SearchKeyDetailInfo implements java.io.Serializable {
	private String beento;
	private String cn_name;
	private String desc;
	private String en_name;
	/**
	 * Its elements are SearchKeyWordDest, which is Serializable; Java serialization of this object
	 * also needs the list object itself to be serializable at run time.
	 */
	private List<SearchKeyWordDest> hot_children;
	private String id;
	private String parent_name;
	private String photo;
	private String place_type;
	/**
	 * Serializing an instance succeeds only if this list and each CityPostGroup in it are
	 * serializable; any element that is not makes writing throw NotSerializableException.
	 */
	private List<CityHomeBean.CityPostGroup> postgroup;
	/**
	 * Size is held as text; this class does not interpret it.
	 */
	private String size;
	private String tag;
	private String title;
	private String url;

	public String getBeento() {
		return beento;
	}

	public void setBeento(String beento) {
		this.beento = beento;
	}

	public String getCn_name() {
		return cn_name;
	}

	public void setCn_name(String cn_name) {
		this.cn_name = cn_name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getEn_name() {
		return en_name;
	}

	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}

	public List<SearchKeyWordDest> getHot_children() {
		return hot_children;
	}

	public void setHot_children(List<SearchKeyWordDest> hot_children) {
		this.hot_children = hot_children;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParent_name() {
		return parent_name;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPlace_type() {
		return place_type;
	}

	public void setPlace_type(String place_type) {
		this.place_type = place_type;
	}

	public List<CityHomeBean.CityPostGroup> getPostgroup() {
		return postgroup;
	}

	public void setPostgroup(List<CityHomeBean.CityPostGroup> postgroup) {
		this.postgroup = postgroup;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
