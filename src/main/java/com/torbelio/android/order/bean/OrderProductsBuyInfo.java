package com.torbelio.android.order.bean;

import java.util.List;

public class OrderProductsBuyInfo {
	private List<NumCategory> compon_list;

	public List<NumCategory> getCompon_list() {
		return compon_list;
	}

	public void setCompon_list(List<NumCategory> compon_list) {
		this.compon_list = compon_list;
	}
}
