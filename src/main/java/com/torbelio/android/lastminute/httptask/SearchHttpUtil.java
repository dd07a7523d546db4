package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;

/**
 * Request builders of the deal search filters.
 */
public class SearchHttpUtil extends BaseHtpUtil {

	/** Product types, destinations, sort orders and the other filters of the deal lists. */
	public static HttpTaskParams getFilterOptions() {
		HttpTaskParams params = getBaseGetParams(URL_GET_FILTER_OPTIONS);
		params.setCacheKey(URL_GET_FILTER_OPTIONS);
		return params;
	}

	/** The cities of the local play page (abroad and at home, with the popular ones) and the city where the device is. */
	public static HttpTaskParams getSearchHotDest() {
		return getBaseGetParams(URL_GET_SEARCH_HOT_CITY);
	}
}
