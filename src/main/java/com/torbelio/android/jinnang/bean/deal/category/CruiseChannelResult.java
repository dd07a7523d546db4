/*
 * Pairs a top_sell list of DealFilterList.ListEntity deals with a routes list of IconCategory
 * entries.
 */
package com.torbelio.android.jinnang.bean.deal.category;

import com.torbelio.android.jinnang.activity.deal.DealFilterList;

import java.util.List;

public class CruiseChannelResult {
	private List<DealFilterList.ListEntity> top_sell;
	/**
	 * Both lists are null until their setters run.
	 */
	private List<IconCategory> routes;

	public List<IconCategory> getRoutes() {
		return routes;
	}

	public void setRoutes(List<IconCategory> routes) {
		this.routes = routes;
	}

	public List<DealFilterList.ListEntity> getTop_sell() {
		return top_sell;
	}

	public void setTop_sell(List<DealFilterList.ListEntity> top_sell) {
		this.top_sell = top_sell;
	}
}
