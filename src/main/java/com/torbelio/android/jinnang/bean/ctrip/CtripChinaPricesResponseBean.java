package com.torbelio.android.jinnang.bean.ctrip;

import java.util.List;

public class CtripChinaPricesResponseBean {
	private List<CtripChinaPricesResponseBean.PricesBean> prices;

	public List<CtripChinaPricesResponseBean.PricesBean> getPrices() {
		return prices;
	}

	public void setPrices(List<CtripChinaPricesResponseBean.PricesBean> prices) {
		this.prices = prices;
	}

	public static class PricesBean {
	}
}
