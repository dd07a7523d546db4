package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.QyerApplication;

/**
 * Request builders of the messages.
 */
public class MessageHttpUtil extends BaseHtpUtil {

	/**
	 * Counts the messages newer than the given times.
	 *
	 * @param promotionTime the time of the newest promotion message already seen
	 * @param userMsgTime   the time of the newest user message already seen
	 * @param serverTime    the server's current time
	 */
	public static HttpTaskParams checkMsgs(String promotionTime, String userMsgTime, String serverTime) {
		HttpTaskParams params = getBaseGetParams(URL_MSGS_CHECK);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("promotion_time", promotionTime);
		params.addParam("user_time", userMsgTime);
		params.addParam("server_time", serverTime);
		return params;
	}

	/** One page of the signed-in user's own messages. */
	public static HttpTaskParams getUserMessagesParams(String lastMsgTime, int page, int pageSize, String serverTime) {
		HttpTaskParams params = getBaseGetParams(URL_GET_USER_MSGS);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("time", lastMsgTime);
		params.addParam("page", String.valueOf(page));
		params.addParam("pagesize", String.valueOf(pageSize));
		params.addParam("server_time", serverTime);
		return params;
	}

	/** One page of the messages of a type (promotions are type 1). */
	public static HttpTaskParams getMessageListParams(String lastMsgTime, String type, int page, int pageSize, String serverTime) {
		HttpTaskParams params = getBaseGetParams(URL_GET_PROM_MSGS);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("time", lastMsgTime);
		params.addParam("type", type);
		params.addParam("page", String.valueOf(page));
		params.addParam("pagesize", String.valueOf(pageSize));
		params.addParam("server_time", serverTime);
		return params;
	}

	/** Marks the messages of a category and type read up to the given time. */
	public static HttpTaskParams getSetReadParams(String category, String type, String time) {
		HttpTaskParams params = getBasePostParams(URL_SET_MSG_STAT);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("category", category);
		params.addParam("type", type);
		params.addParam("time", time);
		return params;
	}
}
