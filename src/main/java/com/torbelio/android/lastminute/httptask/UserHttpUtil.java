/*
 * Builds the requests about the signed-in user's travellers, each with the token from the user
 * manager: a GET for the list and a POST that deletes one.
 */
package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.QyerApplication;

/**
 * Request builders of the signed-in user's travellers.
 */
public class UserHttpUtil extends BaseHtpUtil {

	/**
	 * No paging: one request asks for the whole list.
	 */
	public static HttpTaskParams getTravellerListParams() {
		HttpTaskParams params = getBaseGetParams(URL_TRAVELLER_GET_ALL);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		return params;
	}

	/**
	 * A POST, like the other deleting requests, with the traveller's id as "id".
	 */
	public static HttpTaskParams getDeleteTravellerParams(String travellerId) {
		HttpTaskParams params = getBasePostParams(URL_TRAVELLER_DELETE_URL);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("id", travellerId);
		return params;
	}
}
