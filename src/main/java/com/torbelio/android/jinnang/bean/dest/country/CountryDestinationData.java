/*
 * Wraps one CountryDetail as a list row with item type 23, so a country's details can sit among
 * other IMainPostItem rows. PoiDetailTicket passes the same number 23 to a CommonTitleEntity, but
 * those rows use the IMainDestItemV2 interface.
 */
package com.torbelio.android.jinnang.bean.dest.country;

import com.torbelio.android.jinnang.bean.dest.CountryDetail;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

public class CountryDestinationData implements IMainPostItem {
	private CountryDetail countryDetail;

	public CountryDetail getCountryDetail() {
		return countryDetail;
	}

	public void setCountryDetail(CountryDetail countryDetail) {
		this.countryDetail = countryDetail;
	}

	public int getItemIType() {
		return 23;
	}
}
