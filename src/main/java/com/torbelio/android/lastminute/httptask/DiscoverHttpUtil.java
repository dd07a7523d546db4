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
		HttpTaskParams htp = BaseHtpUtil.getBaseGetParams(HttpApi.URL_PLAY_AND_FUN);
		return htp;
	}

	private static final String PAGE_LIMIT = "10";
}
