/*
 * Starts a Weixin SSO login through the Tencent SDK and hands a successful authorisation to
 * UserManager.doOauthLogin. The constructor creates and registers the API object. startLogin
 * checks for a network and the installed app before sending the request, and reports -1004 or
 * -1005 to the listener when either is missing.
 */
package com.torbelio.android.lastminute.manager.user;

import android.app.Activity;

import com.rentalor.util.DeviceUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.utils.UUIDUtils;
import com.torbelio.android.lastminute.manager.user.authorize.AuthorizeListener;
import com.torbelio.android.lastminute.manager.user.authorize.SNSBean;
import com.torbelio.android.lastminute.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinAuthorizeUtil {
	private String mUUID;
	private AuthorizeListener mAuthorizeListener;
	Activity mContext;
	UserManager.LoginCallback mLoginCallback;
	private IWXAPI api;
	
	public WeixinAuthorizeUtil(Activity context, AuthorizeListener authorizeListener, UserManager.LoginCallback callback) {
		mContext = context;
		this.mAuthorizeListener = authorizeListener;
		mUUID = UUIDUtils.getUUID();
		this.mLoginCallback = callback;
		initAPI();
	}
	
	private void initAPI() {
		// Created once per instance; startLogin relies on api being set here.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(QyerApplication.getAppContext(), "YOUR_WEIXIN_APP_ID", false);
			api.registerApp("YOUR_WEIXIN_APP_ID");
		}
	}
	
	public void startLogin() {
		if (!DeviceUtil.isNetworkAvailable()) {// 判断网络
			mAuthorizeListener.onCallBack(-1004, null, "");
		} else if (!api.isWXAppInstalled()) { // 判断用户是否安装微信
			mAuthorizeListener.onCallBack(-1005, null, null);
		} else {
			loginBySSO();
		}
	}
	
	private void loginBySSO() {
		// The listener is registered under mUUID before the request is sent so WXEntryActivity can
		// find it; success goes to mLoginCallback through doOauthLogin, and every other state goes
		// to mAuthorizeListener.
		WXEntryActivity.setListener(mUUID, new AuthorizeListener() {
			@Override
			public void onCallBack(int state, Object object, String errMsg) {
				if (state == 1000) {
					SNSBean sns = (SNSBean) object;
					UserManager.getInstance(mContext).doOauthLogin(sns, mLoginCallback);
				} else {
					mAuthorizeListener.onCallBack(state, object, errMsg);
				}
			}
		});
		// send oauth request
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "qyer_demo";
		api.sendReq(req);
	}
	
}
