/*
 * Holds one category entry as a set of string fields whose setters store values as given. Most
 * getters pass the value through StringUtil.filterNull, but getImg and getIds return the stored
 * field directly. HomeInfo keeps a list of these and returns it through getCategories.
 */
package com.torbelio.android.lastminute.bean.main;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class HomeCategory implements Serializable {

	/**
	 * Public and not final, so reassigning it changes the fallback that getCatename uses for every
	 * instance, while catename fields that were already initialised keep the earlier value.
	 */
	public static String	CATE_NAME_INIT	= "--";

	private String			id;

	private String			catename		= CATE_NAME_INIT;
	private String			icon			= "";

	private String			name			= "";
	private String			_comment		= "";

	private String			url				= "";
	private String			img				= "";
	private String			open_type		= "";
	private String			ids				= "";
	private String			ra_n_model		= "";

	public void setRa_n_model(String ra_n_model) {
		this.ra_n_model = ra_n_model;
	}

	public String getRa_n_model() {
		return StringUtil.filterNull(ra_n_model);
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getIds() {
		return ids;
	}

	public void setOpen_type(String open_type) {
		this.open_type = open_type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOpenType() {
		return StringUtil.filterNull(open_type);
	}

	public String getUrl() {
		return StringUtil.filterNull(url);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void set_comment(String s) {
		this._comment = s;
	}

	public String get_comment() {
		return StringUtil.filterNull(_comment);
	}

	public String getName() {
		return StringUtil.filterNull(name);
	}

	// Falls back to the placeholder name when none is set
	public String getCatename() {
		// When StringUtil.isEmpty reports the stored name empty, CATE_NAME_INIT is read at call
		// time, not at the time this object was built.
		return StringUtil.isEmpty(catename) ? CATE_NAME_INIT : catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	/**
	 * Reads the icon field, not img; getImg serves the img field.
	 */
	public String getImgUrl() {
		return StringUtil.filterNull(icon);
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getId() {
		return StringUtil.filterNull(id);
	}

	public void setId(String id) {
		this.id = id;
	}
}
