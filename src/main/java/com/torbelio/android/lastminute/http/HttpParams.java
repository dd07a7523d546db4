package com.torbelio.android.lastminute.http;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lastminute.httptask.HttpApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters and signed headers of the registration by phone: pre-register (is an image captcha needed), send the
 * SMS code, check the code. A header request carries the client id and the time it was built.
 */
public class HttpParams {

	public static Map<String, String> getPreRegisterParams(long time) {
		Map<String, String> params = new HashMap<>();
		params.put("client_id", HttpApi.CLIENT_ID);
		params.put("time", String.valueOf(time));
		return params;
	}

	public static Map<String, String> getPreRegisterHeaders(long time) {
		return signedHeaders(time);
	}

	public static Map<String, String> getSendActiveCodeParams(String phone, String countryCode, String captchaCode, long time) {
		Map<String, String> params = getPreRegisterParams(time);
		params.put("mobile", phone);
		params.put("nationcode", countryCode);
		params.put("captcha", captchaCode);
		return params;
	}

	public static Map<String, String> getSendActiveCodeHeaders(String phone, String countryCode, String captchaCode, long time) {
		return signedHeaders(time);
	}

	/** Checks the SMS code sent to mobile ("countrycode-number"). */
	public static HttpTaskParams getVerifyMobileParams(String mobile, String code) {
		HttpTaskParams params = BaseHtpUtil.getBasePostParams(HttpApi.URL_BASE + "/app/user/check_active_code");
		params.addParam("mobile", mobile);
		params.addParam("code", code);
		return params;
	}

	private static Map<String, String> signedHeaders(long time) {
		Map<String, String> headers = new HashMap<>();
		headers.put("client-id", HttpApi.CLIENT_ID);
		headers.put("time", String.valueOf(time));
		return headers;
	}
}
