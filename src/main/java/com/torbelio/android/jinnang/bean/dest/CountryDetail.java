package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class CountryDetail {
	private boolean beento;
	private List<String> biu_avatar_list;
	private String biu_num;
	private String cnname;
	private String enname;
	private CountryDetail.FeiyanBean feiyan;
	private String id;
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

	public static class FeiyanBean {
		private String skip_url;

		public String getSkip_url() {
			return skip_url;
		}

		public void setSkip_url(String skip_url) {
			this.skip_url = skip_url;
		}
	}
}
