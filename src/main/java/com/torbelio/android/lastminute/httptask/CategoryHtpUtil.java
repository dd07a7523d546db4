/*
 * Builds the GET request for the country list, adding product_type as given on top of the default
 * params with location.
 */
package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;

public class CategoryHtpUtil extends BaseHtpUtil {
	public static HttpTaskParams getVisaCountryList(String product_type) {
		HttpTaskParams httpTaskParams = BaseHtpUtil.getBaseGetParams("https://api.example/lastminute/page/get_country_list");
		httpTaskParams.addParam("product_type", product_type);
		return httpTaskParams;
	}
}
