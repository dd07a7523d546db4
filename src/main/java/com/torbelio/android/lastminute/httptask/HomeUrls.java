package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;

/**
 * Request builders of the topic list (discover).
 */
public class HomeUrls extends BaseHtpUtil {

	/** The topics from the given page on. */
	public static HttpTaskParams getHomeListUrl(String from) {
		HttpTaskParams params = getBaseGetParams(URL_DISCOVER_2);
		params.addParam("page", from);
		return params;
	}
}
