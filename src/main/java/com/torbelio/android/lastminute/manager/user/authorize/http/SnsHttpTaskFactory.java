/*
 * Builds HttpTask objects for Weibo and WeChat login, profile and post calls, taking endpoints and
 * field names from the constants it inherits; callers run the returned task. The Weibo calls
 * attach each value with addParam. The WeChat calls put their values straight into the URL through
 * String.format.
 */
package com.torbelio.android.lastminute.manager.user.authorize.http;

import com.rentalor.http.task.HttpTask;

public class SnsHttpTaskFactory implements SnsHttpParams {
	
	/**
	 * Trades an authorization code for a token as a form POST, sending the app key, secret and
	 * redirect URI with the code and grant type authorization_code.
	 */
	public static HttpTask getSinaAccessToken(String sinaAppKey,
			String sinaAppScrect, String loginRedirectUrl, String code){	
		HttpTask httpTask = HttpTask.newPost(URL_SINA_ACCESS_TOKEN);
		httpTask.addParam("client_id", sinaAppKey);
		httpTask.addParam("client_secret", sinaAppScrect);
		httpTask.addParam("grant_type", "authorization_code");
		httpTask.addParam("redirect_uri", loginRedirectUrl);
		httpTask.addParam("code", code);
		return httpTask;
	}
	
	/**
	 * A null pic falls back to the plain text update, so callers can pass an optional image.
	 * Otherwise it sends a multipart post to the upload endpoint with the bytes under the pic
	 * field.
	 */
	public static HttpTask updateWeibo(String accessToken, String strWeibo, byte[] pic){
		HttpTask httpTask = null;
		if (pic == null) {
			return updateWeibo(accessToken, strWeibo);
		}
		httpTask = HttpTask.newMultipartPost(URL_SINA_UPLOAD_WEIBO);
		httpTask.addParam(REQ_PARAM_SINA_ACCESS_TOKEN, accessToken);
		httpTask.addParam(REQ_PARAM_SINA_STATUS, strWeibo);
		httpTask.addBytesParam(REQ_PARAM_SINA_PIC, pic);
		return httpTask;
	}

	public static HttpTask updateWeibo(String accessToken, String strWeibo){
		HttpTask httpTask = HttpTask.newPost(URL_SINA_UPDATE_WEIBO);
		httpTask.addParam(REQ_PARAM_SINA_ACCESS_TOKEN, accessToken);
		httpTask.addParam(REQ_PARAM_SINA_STATUS, strWeibo);
		return httpTask;
	}
	public static HttpTask getSinaUserInfo(String accessToken, String uid){	
		HttpTask httpTask = HttpTask.newGet(URL_SINA_USER_INFO);
		httpTask.addParam(REQ_PARAM_SINA_ACCESS_TOKEN, accessToken);
		httpTask.addParam(REQ_PARAM_SINA_UID, uid);
		return httpTask;
	}
	
	/**
	 * Needs no addParam calls because every value is already inside the formatted query string.
	 */
	public static HttpTask getWeixinUserToken(String wxAppKey,
			String wxAppSecret,  String code){
		return HttpTask.newGet(String.format(WX_GET_USER_TOKEN,
				wxAppKey, wxAppSecret, code));
	}
	
	public static HttpTask getWeixinUserInfo(String accessToken, String openId){	
		return HttpTask.newGet(String.format(WX_GET_USER_INFO,
				accessToken, openId));
	}
}
