/*
 * Holds two strings, url and web_url, both starting empty, with getters that pass each through
 * StringUtil.filterNull before returning it.
 */
package com.torbelio.android.lastminute.bean.main;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

public class StartImage implements Serializable {

	private String	url		= "";
	private String	web_url	= "";

	public String getUrl() {
		return StringUtil.filterNull(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWeb_url() {
		return StringUtil.filterNull(web_url);
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

}
