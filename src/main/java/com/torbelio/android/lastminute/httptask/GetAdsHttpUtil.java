/*
 * Builds ad requests: getAds puts the position into pos on the base GET parameters for the ads
 * endpoint, and the two helpers pick fixed positions, the pay-success one also sending the order
 * id as lid.
 */
package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;

public class GetAdsHttpUtil extends BaseHtpUtil {

	public static HttpTaskParams getAdsOfDealList() {
		return getAds("front_top");
	}

	public static HttpTaskParams getAdsOfPaySuccess(String orderId) {
		HttpTaskParams params = getAds("pay_callback");
		params.addParam("lid", orderId);
		return params;
	}

	public static HttpTaskParams getAds(String pos) {
		HttpTaskParams params = getBaseGetParams(HttpApi.URL_GET_ADS);
		params.addParam("pos", pos);
		return params;
	}

}
