package com.torbelio.android.lastminute.manager.user.authorize.weibo.api;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Weibo open API client (users/show on Weibo's own server, a sign-in service that is not rebuilt):
 * every call fails, so Weibo sign-in reports an error.
 */
public class UsersAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void show(long uid, RequestListener listener) {
		listener.onWeiboException(new WeiboException("Weibo is not reachable"));
	}
}
