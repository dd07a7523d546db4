package com.torbelio.android.jinnang.bean.deal.category;

import java.util.List;

public class CruiseChannelResult {
	private List<?> top_sell;

	public List<?> getTop_sell() {
		return top_sell;
	}

	public void setTop_sell(List<?> top_sell) {
		this.top_sell = top_sell;
	}
}
