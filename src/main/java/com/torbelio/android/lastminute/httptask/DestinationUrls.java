package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.QyerApplication;

import java.util.Map;

/**
 * Request builders of the price alerts (subscriptions) and their destinations.
 */
public class DestinationUrls extends BaseHtpUtil {

	/** One page of the signed-in user's alerts, after the last id of the page before ("0" for the first). */
	public static HttpTaskParams getSubscribeListUrl(int page, String lastId) {
		HttpTaskParams params = getBaseGetParams(URL_NOTIFY_LIST_URL);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("page", String.valueOf(page));
		params.addParam("last_id", lastId);
		return params;
	}

	public static HttpTaskParams getDeleteNotifyUrl(String notifyId) {
		HttpTaskParams params = getBasePostParams(URL_NOTIFY_DELETE_URL);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("id", notifyId);
		return params;
	}

	/** The categories, times and departures an alert can be set on. */
	public static HttpTaskParams getNotifyOptionsParams() {
		return getBaseGetParams(URL_NOTIFY_CATEGORU_TOTAL);
	}

	/** Adds an alert with the options chosen (type, times, departure, place ...). */
	public static HttpTaskParams getAddNotifyParams(Map<String, String> options) {
		HttpTaskParams params = getBasePostParams(URL_NOTIFY_ADD_URL);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		for (Map.Entry<String, String> option : options.entrySet()) {
			params.addParam(option.getKey(), option.getValue());
		}
		return params;
	}

	/** The countries an alert can be set on. */
	public static HttpTaskParams getDestinationUrl() {
		return getBaseGetParams(URL_GET_DESTINATION);
	}
}
