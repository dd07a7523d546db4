/*
 * Holds one ad: a cover image, a target url, a des_link and a content_type_op string, plus a
 * click_monitor_url kept apart from url. All five are plain strings with no checks, and any the
 * data lacks stays null.
 */
package com.torbelio.android.hotel.bean.channel;

public class QyerBaseAd {
	private String cover;
	private String click_monitor_url;
	private String content_type_op;
	private String des_link;
	private String url;

	public String getClick_monitor_url() {
		return click_monitor_url;
	}

	public void setClick_monitor_url(String click_monitor_url) {
		this.click_monitor_url = click_monitor_url;
	}

	public String getContent_type_op() {
		return content_type_op;
	}

	public void setContent_type_op(String content_type_op) {
		this.content_type_op = content_type_op;
	}

	public String getDes_link() {
		return des_link;
	}

	public void setDes_link(String des_link) {
		this.des_link = des_link;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
