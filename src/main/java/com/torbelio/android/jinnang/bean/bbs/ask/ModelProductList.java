/*
 * Groups a list of ModelProduct entries under a model name, together with a web URL.
 */
package com.torbelio.android.jinnang.bean.bbs.ask;

import java.util.List;

public class ModelProductList {
	/**
	 * Stored by reference and null until setList is called, so code that iterates it must check
	 * for null first.
	 */
	private List<ModelProduct> list;
	private String model_name;
	private String web_url;

	public List<ModelProduct> getList() {
		return list;
	}

	public void setList(List<ModelProduct> list) {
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
