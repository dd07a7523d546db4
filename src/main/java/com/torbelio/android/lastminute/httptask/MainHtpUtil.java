/*
 * Static builders for home, category, search, profile, location, start-image and version-check
 * requests. Each starts from BaseHtpUtil.getBaseGetParams for one HttpApi endpoint and adds a
 * token, paging or size value. The home, category and hot-search requests also use their endpoint
 * URL as the cache key.
 */
package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.util.AppInfoUtil;
import com.torbelio.android.lastminute.QyerApplication;

public class MainHtpUtil extends BaseHtpUtil {

	public static HttpTaskParams getHomeData(String oauthToken) {
		HttpTaskParams params = getBaseGetParams(HttpApi.URL_GET_HOME);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.setCacheKey(HttpApi.URL_GET_HOME);
		return params;
	}
	
	public static HttpTaskParams getHomeProductMoreData(int pageNum) {
		HttpTaskParams params = getBaseGetParams(HttpApi.URL_GET_HOME_PRODUCT_MORE);
		// 服务端页码从0开始，在此-1
		params.addParam("page", "" + (pageNum - 1));
		params.addParam("pageSize", PAGE_LIMIT);
		return params;
	}

	/**
	 * The token is sent but is not part of the cache key, so cached category data is keyed by
	 * endpoint alone.
	 */
	public static HttpTaskParams getCategoryData(String oauth_token) {
		HttpTaskParams params = getBaseGetParams(HttpApi.URL_GET_CATEGORY);
		params.addParam("oauth_token", oauth_token);
		params.setCacheKey(HttpApi.URL_GET_CATEGORY);
		return params;
	}
	
	public static HttpTaskParams getAllCategoryData(String oauth_token) {
		HttpTaskParams params = getBaseGetParams(HttpApi.URL_GET_CATEGORY2);
		params.addParam("oauth_token", oauth_token);
		params.setCacheKey(HttpApi.URL_GET_CATEGORY2);
		return params;
	}

	public static HttpTaskParams getHotSearchData(String oauth_token) {
		HttpTaskParams params = getBaseGetParams(HttpApi.URL_GET_HOT_SEARCH);
		params.addParam("oauth_token", oauth_token);
		params.setCacheKey(HttpApi.URL_GET_HOT_SEARCH);
		return params;
	}

	/**
	 * 获取app的启动页图片
	 */
	public static HttpTaskParams getAppGetStartImageRequest(String size) {
		HttpTaskParams params = getBaseGetParams(HttpApi.URL_APP_GET_START_IMAGE);
		params.addParam("size", size);
		return params;
	}

	/**
	 * 个人页功能
	 */
	public static HttpTaskParams getMyInfo() {
		HttpTaskParams params = getBaseGetParams(HttpApi.URL_GET_USER_INFO_COUNT);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		return params;
	}

	/**
	 * 获取城市和国家信息
	 */
	public static HttpTaskParams getLocationInfo() {
		return getBaseGetParams(HttpApi.URL_GET_LOCATION_INFO);
	}

	/**
	 * Reading HttpApi.APP_VERSION_NAME initializes HttpApi, which runs all of its device and app
	 * lookups; build is the version code as a decimal string.
	 */
	public static HttpTaskParams checkNewVersion() {
		HttpTaskParams params = getBaseGetParams(HttpApi.URL_GET_NEW_VERSION);
		params.addParam("version", HttpApi.APP_VERSION_NAME);
		params.addParam("build", "" + AppInfoUtil.getVersionCode());
		return params;
	}

	/**
	 * Page size for getHomeProductMoreData only; DiscoverHttpUtil holds its own copy of the same
	 * value.
	 */
	private static final String PAGE_LIMIT = "10";

}
