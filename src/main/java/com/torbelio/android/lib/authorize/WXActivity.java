/*
 * Receives WeChat SDK callbacks for a login request and turns a successful authorization code into
 * an AuthInfo through two chained HTTP requests. onCreate closes the screen at once unless a
 * callback was set through the static register. Otherwise it builds the API object and passes it
 * the launching intent, and onNewIntent does the same for later intents. onResp maps SDK result
 * codes to status codes. On ERR_OK with a SendAuth response it fetches an access token, then the
 * user info, then reports 1000. The callback is static, so all instances share it, and finish
 * clears it.
 */
package com.torbelio.android.lib.authorize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentalor.http.task.CAsyncTask;
import com.rentalor.http.task.listener.HttpTaskListener;
import com.rentalor.util.StringUtil;
import com.torbelio.android.lib.authorize.http.AuthRequestFactory;
import com.torbelio.android.lib.authorize.model.wx.WxAccessToken;
import com.torbelio.android.lib.authorize.model.wx.WxUserInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Fun: 获取微信授权
 */
public class WXActivity extends Activity implements IWXAPIEventHandler{

	/**
	 * Shared by every instance: register sets it and finish sets it back to null, so a result
	 * arrives only while a registration is in place.
	 */
	private static AuthCallback	callback;
	private static String		listenerUuid	= "";
	private IWXAPI				wxApi;

	private AuthConfig			appConfig = AuthConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no registered callback no result could be reported, so the screen closes before
		// touching the SDK.
		if (callback == null){
			finish();
		} else {
			initWxApi();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initWxApi();
		wxApi.handleIntent(intent, WXActivity.this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseReq) {
		// ERR_OK continues the flow, user cancel reports -1001, and denial or any other code
		// reports -1003. Every branch except the token request finishes the screen here.
		switch (baseReq.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (baseReq instanceof SendAuth.Resp){
					SendAuth.Resp resp = (SendAuth.Resp) baseReq;
					// The screen stays open while the token and user-info requests run; their
					// listeners report the result and finish it.
					requestAccessToken(resp.code);
				} else {
					// A successful response that is not an authorization response is reported as
					// 1000 with no data.
					notifyCallback(1000, null, null);
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// 用户取消
				notifyCallback(-1001, null, null);
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// 用户拒绝授权
				notifyCallback(-1003, null, null);
				finish();
				break;
			default:
				notifyCallback(-1003, null, null);
				finish();
				break;
		}
	}

	private void initWxApi() {
		// Created and registered once per instance; later calls reuse it and only re-handle the
		// current intent.
		if (wxApi == null){
			wxApi = WXAPIFactory.createWXAPI(this, appConfig.getAppId(), false);
			wxApi.registerApp(appConfig.getAppId());
		}
		// handleIntent dispatches any SDK payload in the intent to onReq or onResp on this object.
		wxApi.handleIntent(getIntent(), this);
	}

	private void requestAccessToken(String code) {
		// Trades the one-time code, with the app id and secret, for an access token and openId.
		CAsyncTask<WxAccessToken> tokenTask = new CAsyncTask<WxAccessToken>(
				AuthRequestFactory.createWxAccessTokenRequest(appConfig.getAppId(), appConfig.getAppSecret(), code));
		tokenTask.setTaskListener(new HttpTaskListener<String, WxAccessToken>(){
			@Override
			public WxAccessToken onTaskResponse(String response) {
				return parseToken(response);
			}

			@Override
			public boolean onTaskSaveCache(WxAccessToken result) {
				return shouldSaveCache(result);
			}

			@Override
			public void onTaskSuccess(WxAccessToken data) {
				onTokenParsed(data);
			}

			@Override
			public void onTaskPre() {
				// Reports 2001 with no data before the request starts, letting the caller react to
				// the pending request.
				notifyCallback(2001, null, "");
			}

			@Override
			public void onTaskFailed(int errCode) {
				notifyCallback(-1003, null, "");
				finish();
			}

			@Override
			public void onTaskAbort() {
			}

			public WxAccessToken parseToken(String jsonStr) {
				return com.alibaba.fastjson.JSON.parseObject(jsonStr, WxAccessToken.class);
			}

			public boolean shouldSaveCache(WxAccessToken result) {
				return false;
			}

			public void onTokenParsed(WxAccessToken token) {
				// A missing access token or openId counts as failure and goes through
				// onTaskFailed, so the caller gets -1003 and the screen closes.
				if (StringUtil.isEmpty(token.getAccessToken()) || StringUtil.isEmpty(token.getOpenId())){
					onTaskFailed(-1);
				} else {
					requestUserInfo(token);
				}
			}

		});
		tokenTask.execute();
	}

	private void requestUserInfo(final WxAccessToken accessToken) {
		// The second request needs both values from the token response.
		CAsyncTask<WxUserInfo> userInfoTask = new CAsyncTask<WxUserInfo>(
				AuthRequestFactory.createWxUserInfoRequest(accessToken.getAccessToken(), accessToken.getOpenId()));
		userInfoTask.setTaskListener(new HttpTaskListener<String, WxUserInfo>(){

			@Override
			public WxUserInfo onTaskResponse(String response) {
				return parseUserInfo(response);
			}

			@Override
			public boolean onTaskSaveCache(WxUserInfo result) {
				return shouldSaveCache(result);
			}

			@Override
			public void onTaskSuccess(WxUserInfo data) {
				onUserInfoParsed(data);
			}

			@Override
			public void onTaskPre() {

			}

			@Override
			public void onTaskFailed(int errCode) {
				notifyCallback(-1003, null, "");
				finish();
			}

			@Override
			public void onTaskAbort() {

			}

			public WxUserInfo parseUserInfo(String jsonStr) {
				return com.alibaba.fastjson.JSON.parseObject(jsonStr, WxUserInfo.class);
			}

			public boolean shouldSaveCache(WxUserInfo result) {
				return false;
			}

			public void onUserInfoParsed(WxUserInfo userInfo) {
				// A non-empty uid is the success test. The platform is fixed to "weixin" and the
				// expiry is copied from the token response, not the user-info response.
				if (!StringUtil.isEmpty(userInfo.getUid())){
					AuthInfo authInfo = new AuthInfo();
					authInfo.setAccessToken(accessToken.getAccessToken());
					authInfo.setPlatform("weixin");
					authInfo.setExpiresIn(accessToken.getExpiresIn());
					authInfo.setUid(userInfo.getUid());
					authInfo.setNickname(userInfo.getNickname());
					notifyCallback(1000, authInfo, "");
					finish();
				} else {
					onTaskFailed(-1);
				}
			}

		});
		userInfoTask.execute();
	}

	@Override
	public void finish() {
		super.finish();
		// Clearing the static registration means a task that completes later, or another launch,
		// finds no callback to notify.
		register("", null);
	}

	private void notifyCallback(int status, Object object, String msg) {
		if (callback != null){
			callback.onAuthResult(status, object, msg);
		}
	}

	/**
	 * Must run before the activity starts, or onCreate closes it; each call replaces the previous
	 * registration.
	 */
	public static void register(String uuid, AuthCallback authCallback) {
		callback = authCallback;
		listenerUuid = uuid;
	}
}
