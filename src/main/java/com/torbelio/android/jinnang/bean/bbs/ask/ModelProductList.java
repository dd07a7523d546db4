package com.torbelio.android.jinnang.bean.bbs.ask;

public class ModelProductList {
	private String list;
	private String model_name;
	private String web_url;

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}
}
