/*
 * Runs a Weibo SSO sign-in for a caller and reports the outcome through a statically registered
 * AuthCallback. The caller first calls register with a uuid and callback. It then starts this
 * activity with that uuid plus the appKey, redirectUrl and scope extras, and onCreate reads them
 * and starts authorization. A valid token fills authResult with the token, uid and expiry, then a
 * user-info request adds the name before the result is delivered. Every outcome passes through
 * deliverResult, which fires only while this activity's uuid still matches the registered one.
 */
package com.torbelio.android.lib.authorize.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentalor.util.StringUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.authorize.AuthCallback;
import com.torbelio.android.lib.authorize.AuthInfo;
import com.torbelio.android.lib.authorize.weibo.api.UserInfoRequest;
import com.torbelio.android.lib.authorize.weibo.api.WeiboUserInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiBoSsoActivity extends QyerActivity {

	/**
	 * Intent extra key for the request uuid; without it requestUuid is null and deliverResult
	 * never calls back.
	 */
	private static final String	PARAM_UUID	= "uuid";

	/**
	 * Static and shared by every instance, so a later register call replaces the earlier uuid and
	 * callback, and results from an older activity are then dropped.
	 */
	private static String		activeUuid	= "";
	private static AuthCallback	callback;
	private String				requestUuid;
	/**
	 * 微博授权认证类
	 */
	private com.sina.weibo.sdk.auth.AuthInfo		authInfo;
	/**
	 * 授权成功后得到的访问令牌
	 */
	private Oauth2AccessToken	accessToken;

	/**
	 * 微博 SSO 授权类
	 */
	private SsoHandler	ssoHandler;

	private AuthInfo			authResult;

	private UserInfoRequest		userInfoRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	protected void initTitleView() {
	}

	@Override
	protected void initContentView() {
	}

	@Override
	protected void initData() {
		requestUuid = getIntent().getStringExtra(PARAM_UUID);
		authorize();
	}

	@Override
	public void finish() {
		super.finish();
		// Clears this activity's own registration on close, so no further results reach the caller.
		if (!StringUtil.isEmpty(requestUuid) && requestUuid.equals(activeUuid)) {
			register("", null);
		}
	}

	/**
	 * SSO 授权 Activity 退出时的回调，结果交给 SsoHandler 处理；没有返回数据时结束当前页面。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (data == null) {
			finish();
		}
	}


	/**
	 * 初始化微博认证信息并发起授权
	 */
	private void authorize() {
		authResult = new AuthInfo();
		authResult.setPlatform("sina");
		authInfo = new com.sina.weibo.sdk.auth.AuthInfo(this, getIntent().getStringExtra("appKey"), getIntent().getStringExtra("redirectUrl"),
				getIntent().getStringExtra("scope"));
		ssoHandler = new SsoHandler(this, authInfo);
		ssoHandler.authorize(new AuthListener());
	}

	/**
	 * 微博认证授权回调类，授权成功后继续请求用户信息。
	 */
	class AuthListener implements WbAuthListener {

		/**
		 * 授权成功后获取用户信息
		 */
		@Override
		public void onSuccess(Oauth2AccessToken token) {
			accessToken = token;
			if (accessToken != null && accessToken.isSessionValid()) {
				authResult.setAccessToken(accessToken.getToken());
				authResult.setUid(accessToken.getUid());
				authResult.setExpiresTime(accessToken.getExpiresTime());
				userInfoRequest = new UserInfoRequest(WeiBoSsoActivity.this, getIntent().getStringExtra("appKey"),
						accessToken);
				userInfoRequest.requestUserInfo(Long.parseLong(accessToken.getUid()), userInfoListener);
			} else {
				notifyFailure();
			}

		}

		@Override
		public void onFailure(WbConnectErrorMessage e) {
			notifyFailure();
		}

		@Override
		public void cancel() {
			// Code -1001 is sent on cancel; failures use -1003, and success uses 1000 with
			// authResult as the payload.
			deliverResult(-1001, null, "");
			finish();
		}
	}

	private void notifyFailure() {
		deliverResult(-1003, null, "");
		finish();
	}

	private RequestListener userInfoListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			// A response that arrives after the page has started closing is ignored, so it sends
			// no extra result.
			if (!isFinishing()) {
				if (callback == null) {
					// With no callback registered there is no one to notify, so deliverResult does
					// nothing here and the page just closes.
					notifyFailure();
				} else {
					if (!TextUtils.isEmpty(response)) {
						android.util.Log.d("RequestListener    UserInforesponse: ", response);
						// 将 JSON 串解析成用户信息
						WeiboUserInfo user = WeiboUserInfo.parse(response);
						if (user != null) {
							authResult.setName(user.name);
							deliverResult(1000, authResult, null);
							finish();
						} else {
							// An unparseable or empty response is passed back as the error message
							// with code -1003.
							deliverResult(-1003, null, response);
						}
					} else {
						deliverResult(-1003, null, response);
					}
					finish();
				}
			}

		}

		@Override
		public void onWeiboException(WeiboException e) {
			notifyFailure();
		}
	};

	public static void register(String uuid, AuthCallback outCallback) {
		callback = outCallback;
		activeUuid = uuid;
	}

	private void deliverResult(int state, Object result, String errmsg) {
		// All three checks must hold: the uuid extra was present, no newer register call replaced
		// activeUuid, and a callback exists; otherwise the result is dropped without notice.
		if (!StringUtil.isEmpty(requestUuid) && requestUuid.equals(activeUuid) && callback != null) {
			callback.onResult(state, result, errmsg);
		}
	}
}
