package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.bean.local.LocalPlayInfo;

/**
 * Request builder of the local play page, and whether its answer is about one city.
 */
public class LocalHttpUtil extends BaseHtpUtil {

	/** The local play page of cityId; an empty or unknown id asks for the general page. */
	public static HttpTaskParams getLocalInfo(String cityId) {
		HttpTaskParams params = getBaseGetParams(URL_GET_LOCAL_LEISURE_INFO);
		params.addParam("city_id", cityId);
		return params;
	}

	/** True when the answer names a city (a city's page), false for the general page. */
	public static boolean isHaveCityInfo(LocalPlayInfo info) {
		return info != null && info.getCity() != null && TextUtil.isNotEmpty(info.getCity().getCity_id());
	}
}
