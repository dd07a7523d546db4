/*
 * Holds one country's detail: its names, id, tag id, photos, hot cities, a count and avatar list
 * under the biu_ prefix, and a nested FeiyanBean block. Apart from getEffectiveName, every member
 * just stores or returns a field. The boolean flags default to false and the object fields default
 * to null until they are set.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class CountryDetail {
	private boolean beento;
	private List<String> biu_avatar_list;
	private String biu_num;
	private String cnname;
	private String enname;
	/**
	 * Stays null when no such block was set, so callers must check it before reading its url,
	 * format or tags.
	 */
	private CountryDetail.FeiyanBean feiyan;
	private List<HotCity> hot_city;
	private String id;
	/**
	 * open and partOpen are independent flags: setting one never changes the other, so both can be
	 * true or both false at once.
	 */
	private boolean open;
	private boolean partOpen;
	private List<String> photos;
	private String tag_id;

	public boolean isBeento() {
		return beento;
	}

	public void setBeento(boolean beento) {
		this.beento = beento;
	}

	public List<String> getBiu_avatar_list() {
		return biu_avatar_list;
	}

	public void setBiu_avatar_list(List<String> biu_avatar_list) {
		this.biu_avatar_list = biu_avatar_list;
	}

	public String getBiu_num() {
		return biu_num;
	}

	public void setBiu_num(String biu_num) {
		this.biu_num = biu_num;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public CountryDetail.FeiyanBean getFeiyan() {
		return feiyan;
	}

	public void setFeiyan(CountryDetail.FeiyanBean feiyan) {
		this.feiyan = feiyan;
	}

	/** The name to show: the Chinese one, or the English one when there is none. */
	public String getEffectiveName() {
		// For example, cnname "" with enname "Japan" gives "Japan", and a null cnname does the
		// same. A non-empty cnname is returned even when enname is set. If cnname is empty and
		// enname is null, the result is null.
		return cnname != null && cnname.length() > 0 ? cnname : enname;
	}

	public List<HotCity> getHot_city() {
		return hot_city;
	}

	public void setHot_city(List<HotCity> hot_city) {
		this.hot_city = hot_city;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isPartOpen() {
		return partOpen;
	}

	public void setPartOpen(boolean partOpen) {
		this.partOpen = partOpen;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	/**
	 * Groups a skip_url, a status_format string and a list of tag strings. None of them is parsed
	 * or formatted here.
	 */
	public static class FeiyanBean {
		private String skip_url;
		private String status_format;
		private List<String> tags;

		public String getSkip_url() {
			return skip_url;
		}

		public void setSkip_url(String skip_url) {
			this.skip_url = skip_url;
		}

		public String getStatus_format() {
			return status_format;
		}

		public void setStatus_format(String status_format) {
			this.status_format = status_format;
		}

		public List<String> getTags() {
			return tags;
		}

		public void setTags(List<String> tags) {
			this.tags = tags;
		}
	}
}
