package com.torbelio.android.jinnang.bean.bbs.ask;

import java.util.List;

public class AskList {
	private List<ASKItem> list;
	private String model_list;

	public List<ASKItem> getList() {
		return list;
	}

	public void setList(List<ASKItem> list) {
		this.list = list;
	}

	public String getModel_list() {
		return model_list;
	}

	public void setModel_list(String model_list) {
		this.model_list = model_list;
	}
}
