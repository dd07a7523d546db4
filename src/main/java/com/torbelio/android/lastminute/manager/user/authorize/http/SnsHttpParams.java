/*
 * Holds the endpoint addresses and request field names for the Weibo and WeChat login code.
 * Implementing classes, such as the task factory, read them as inherited constants rather than
 * through the interface name.
 */
package com.torbelio.android.lastminute.manager.user.authorize.http;

public interface SnsHttpParams {
	String URL_SINA_OAUTH2_REQUEST = "https://open.weibo.cn/oauth2/authorize?client_id=%s&response_type=code&redirect_uri=%s&display=mobile";
	String URL_SINA_OAUTH2 = "https://open.weibo.cn/oauth2/authorize";
	String URL_SINA_ACCESS_TOKEN = "https://api.weibo.com/oauth2/access_token";
	String URL_SINA_UPDATE_WEIBO = "https://api.weibo.com/2/statuses/update.json";
	String URL_SINA_UPLOAD_WEIBO = "https://upload.api.weibo.com/2/statuses/upload.json";
	String URL_SINA_USER_INFO = "https://api.weibo.com/2/users/show.json";
	
	String REQ_PARAM_SINA_ACCESS_TOKEN = "access_token";
	String REQ_PARAM_SINA_STATUS = "status";
	String REQ_PARAM_SINA_PIC = "pic";
	String REQ_PARAM_SINA_UID = "uid";
	
	/**
	 * Both WeChat templates are filled by String.format in order: app id, secret and code for the
	 * token, then access token and openid for the user info.
	 */
	String WX_GET_USER_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
	String WX_GET_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";
	
}
