package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.QyerApplication;

/**
 * Request builders of the feedback and the order contact.
 */
public class FeedbackUrls extends BaseHtpUtil {

	/** Sends one feedback text. */
	public static HttpTaskParams buildUrl(String content) {
		HttpTaskParams params = getBasePostParams(URL_FEEDBACK);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("content", content);
		return params;
	}

	/** The signed-in user's saved order contact. */
	public static HttpTaskParams getContactInfo() {
		HttpTaskParams params = getBaseGetParams(URL_GET_CONTACT);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		return params;
	}

	public static HttpTaskParams updateContactInfo(String name, String phone, String email, String weixin, String countryCode) {
		HttpTaskParams params = getBasePostParams(URL_POST_CONTACT);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("name", name);
		params.addParam("phone", phone);
		params.addParam("email", email);
		params.addParam("weixin", weixin);
		params.addParam("nationcode", countryCode);
		return params;
	}

	/** Sends a new SMS code to the phone ("mobile" with its "nationcode") of a registration. */
	public static HttpTaskParams getSendCodeParams(String countryCode, String phone) {
		HttpTaskParams params = getBasePostParams(HttpApi.URL_BASE + "/app/user/send_active_code");
		params.addParam("mobile", phone);
		params.addParam("nationcode", countryCode);
		return params;
	}
}
