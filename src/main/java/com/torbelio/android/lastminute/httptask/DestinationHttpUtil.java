/*
 * Builds the GET request for the country and city page, adding the countryid and cityid arguments
 * unchanged to the base GET parameters.
 */
package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;

public class DestinationHttpUtil extends BaseHtpUtil {

	public static HttpTaskParams getCountryCityInfo(String countryid, String cityid) {
		HttpTaskParams htp = getBaseGetParams(HttpApi.URL_GET_COUNTRY_CITY_INFO);
		htp.addParam("countryid", countryid);
		htp.addParam("cityid", cityid);
		return htp;
	}

}
