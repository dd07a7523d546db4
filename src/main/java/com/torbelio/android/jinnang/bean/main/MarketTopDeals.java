package com.torbelio.android.jinnang.bean.main;

import java.util.List;

/**
 * Holds the top deals list; each entry has an image, a title, a subtitle and a link.
 */
public class MarketTopDeals {
	private List<MarketTypicalBean> deals;

	public List<MarketTypicalBean> getDeals() {
		return deals;
	}

	public void setDeals(List<MarketTypicalBean> deals) {
		this.deals = deals;
	}
}
