/*
 * Wraps a DestDealModel with the city and country ids it belongs to, so that it can be used as an
 * item through IMainPostItem.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

public class DestDealModelData implements IMainPostItem {
	private String cityId;
	private String countryId;
	private DestDealModel deal;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public DestDealModel getDeal() {
		return deal;
	}

	public void setDeal(DestDealModel deal) {
		this.deal = deal;
	}

	/**
	 * Every instance reports 31, whatever its ids or deal hold.
	 */
	public int getItemIType() {
		return 31;
	}
}
