/*
 * One hot child destination listed under a SearchKeyDetailInfo, with beento, cn_name, id, photo
 * and type as strings. It is Serializable because it lives in the hot_children list of that
 * serializable parent.
 */
package com.torbelio.android.jinnang.bean.search;

public class SearchKeyWordDest implements java.io.Serializable {
	private String beento;
	private String cn_name;
	private String id;
	private String photo;
	private String type;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
