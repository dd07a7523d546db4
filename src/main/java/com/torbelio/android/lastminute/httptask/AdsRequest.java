package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;

/**
 * Request builders of the ads.
 */
public class AdsRequest extends BaseHtpUtil {

	/** The banner over the deal list. */
	public static HttpTaskParams dealListAds() {
		HttpTaskParams params = getBaseGetParams(URL_GET_ADS);
		params.addParam("position", "deal_list");
		return params;
	}
}
