/*
 * Builds the two GET requests of WeChat's sign-in, each as a fresh HttpTaskParams carrying query
 * parameters, and keeps no state between calls. The first request trades a sign-in code for an
 * access token. The second needs that token and an open id, which WxAccessToken reads from the
 * first request's answer.
 */
package com.torbelio.android.lib.authorize.http;

import com.rentalor.http.params.HttpTaskParams;

/**
 * The WeChat sign-in requests: a sign-in code traded for an access token, then the token's user info.
 */
public class AuthRequestFactory {

	private static final String URL_WX_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
	private static final String URL_WX_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";

	public static HttpTaskParams createWxAccessTokenRequest(String appId, String appSecret, String code) {
		HttpTaskParams params = HttpTaskParams.newGet(URL_WX_ACCESS_TOKEN);
		params.addParam("appid", appId);
		params.addParam("secret", appSecret);
		params.addParam("code", code);
		// Fixed to authorization_code, the OAuth grant that exchanges a sign-in code for a token.
		params.addParam("grant_type", "authorization_code");
		return params;
	}

	public static HttpTaskParams createWxUserInfoRequest(String accessToken, String openId) {
		HttpTaskParams params = HttpTaskParams.newGet(URL_WX_USER_INFO);
		params.addParam("access_token", accessToken);
		params.addParam("openid", openId);
		return params;
	}
}
