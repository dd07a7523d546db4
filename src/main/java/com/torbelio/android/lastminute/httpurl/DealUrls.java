package com.torbelio.android.lastminute.httpurl;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;

/**
 * Request builders for the deal filters and the destination white list.
 */
public class DealUrls extends BaseHtpUtil {

	/** Product types, destinations and sort options of the deal filters. */
	public static HttpTaskParams getDealFilterOptionUrl() {
		HttpTaskParams params = getBaseGetParams(URL_GET_FILTER_OPTIONS);
		params.setCacheKey(URL_GET_FILTER_OPTIONS);
		return params;
	}

	/** The destinations that have deals. */
	public static HttpTaskParams getDestinationWhiteListUrl() {
		return getBaseGetParams(URL_GET_DST_WHITE_LIST);
	}
}
