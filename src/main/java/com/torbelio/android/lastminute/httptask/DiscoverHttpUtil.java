/*
 * Builds GET requests for the discover topic list, paged with a fixed size of PAGE_LIMIT, and for
 * the play-and-fun list, which adds no parameters.
 */
package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;

public class DiscoverHttpUtil {

	public static HttpTaskParams getDiscoverParams(String pageNo) {
		HttpTaskParams htp = BaseHtpUtil.getBaseGetParams(HttpApi.URL_DISCOVER_2);
		htp.addParam("page", pageNo);
		htp.addParam("pageSize", PAGE_LIMIT);
		return htp;
	}

	public static HttpTaskParams getPlayFunParams() {
		return BaseHtpUtil.getBaseGetParams(HttpApi.URL_PLAY_AND_FUN);
	}

	private static final String PAGE_LIMIT = "10";
}
