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
}
