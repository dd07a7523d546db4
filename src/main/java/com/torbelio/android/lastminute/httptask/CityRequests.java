package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;

import java.util.List;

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

	/** The deals along a POI plan: its day count and one route a day (sent as routes[0], routes[1]...). */
	public static HttpTaskParams poiPlanUrl(String daysNum, List<String> routes) {
		HttpTaskParams params = getBaseGetParams(URL_GET_POI_PLAN);
		params.addParam("days_num", daysNum);
		for (int i = 0; routes != null && i < routes.size(); i++) {
			params.addParam("routes[" + i + "]", routes.get(i));
		}
		return params;
	}
}
