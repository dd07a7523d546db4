package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;

/**
 * Request builders of the country and city pages.
 */
public class CityRequests extends BaseHtpUtil {

	/** A country's page, or one of its cities' when cityId is not empty. */
	public static HttpTaskParams getCountryCityParams(String countryId, String cityId) {
		HttpTaskParams params = getBaseGetParams(URL_GET_COUNTRY_CITY_INFO);
		params.addParam("country_id", countryId);
		params.addParam("city_id", cityId);
		return params;
	}
}
