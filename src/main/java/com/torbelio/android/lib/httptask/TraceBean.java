/*
 * Holds five string fields describing an HTTP task trace, with plain getters and setters.
 */
package com.torbelio.android.lib.httptask;

import com.rentalor.util.StringUtil;

public class TraceBean {

	/**
	 * Every field starts as an empty string, so the getters return "" rather than null until a
	 * setter runs.
	 */
	public TraceBean() {
		ra_n_referer = "";
		ra_n_model = "";
		ra_n_page = "";
		params = "";
		classname = "";
	}

	private String classname;
	private String params;
	private String ra_n_referer;
	private String ra_n_model;
	private String ra_n_page;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		// Like every setter here, this stores its argument through StringUtil.filterNull instead
		// of assigning it directly.
		this.classname = StringUtil.filterNull(classname);
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = StringUtil.filterNull(params);
	}

	public String getRa_n_referer() {
		return ra_n_referer;
	}

	public void setRa_n_referer(String ra_n_referer) {
		this.ra_n_referer = StringUtil.filterNull(ra_n_referer);
	}

	public String getRa_n_model() {
		return ra_n_model;
	}

	public void setRa_n_model(String ra_n_model) {
		this.ra_n_model = StringUtil.filterNull(ra_n_model);
	}

	public String getRa_n_page() {
		return ra_n_page;
	}

	public void setRa_n_page(String ra_n_page) {
		this.ra_n_page = StringUtil.filterNull(ra_n_page);
	}

}
