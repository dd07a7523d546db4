/*
 * Starts Weibo authorisation or login, choosing the installed app's SSO flow when DeviceUtil
 * reports the app present and a web activity otherwise. Each instance has its own uuid. It
 * registers an AuthorizeListener under that uuid with the target activity class before starting
 * it, and the activity reports back through that listener. Login results go to UserManager or are
 * saved directly, and authorisation tokens are stored with saveOauth. Outcomes reach
 * mAuthorizeListener with 1000 for success and negative codes for failures.
 */
package com.torbelio.android.lastminute.manager.user;

import android.app.Activity;

import com.rentalor.util.DeviceUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.bean.user.AuthorizeData;
import com.torbelio.android.lastminute.utils.UUIDUtils;
import com.torbelio.android.lastminute.manager.user.authorize.AuthorizeListener;
import com.torbelio.android.lastminute.manager.user.authorize.SNSBean;
import com.torbelio.android.lastminute.manager.user.authorize.WebLoginAuthorizeActivity;
import com.torbelio.android.lastminute.manager.user.authorize.WebOauthActivity;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.WeiBoSsoActivity;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.WeiboPerfs;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.bean.SinaInfo;

public class WeiboAuthorizeUtil {
	private String uuid;
	private AuthorizeListener mAuthorizeListener;
	private Activity mContext;
	private UserManager.LoginCallback mLoginCallback;
	
	/**
	 * Leaves mLoginCallback null; only the SSO login path reads it.
	 */
	public WeiboAuthorizeUtil(AuthorizeListener authorizeListener, Activity context) {
		this.mAuthorizeListener = authorizeListener;
		uuid = UUIDUtils.getUUID();
		this.mContext = context;
	}
	
	public WeiboAuthorizeUtil(AuthorizeListener authorizeListener, Activity context, UserManager.LoginCallback callback) {
		this.mAuthorizeListener = authorizeListener;
		uuid = UUIDUtils.getUUID();
		this.mContext = context;
		this.mLoginCallback = callback;
	}
	
	/**
	 * Binds an account without signing in: SSO with isLogin false, or the web OAuth page with the
	 * given key, callback and scope.
	 */
	public void startAuthorize(String sinaAppKey, String callBack, String scope) {
		if (DeviceUtil.isWeiboAppInstalled()) {
			startSSOAuthorize(false);
		} else {
			startOuathWeb(sinaAppKey, callBack, scope);
		}
	}
	
	public void startLogin() {
		// With no network this reports -1004 and starts nothing.
		if (!DeviceUtil.isNetworkAvailable()) {
			mAuthorizeListener.onCallBack(-1004, null, "");
			return;
		}
		if (DeviceUtil.isWeiboAppInstalled())
			startSSOAuthorize(true);
		else
			loginByWebView();
	}
	
	private void startSSOAuthorize(final boolean isLogin) {
		WeiBoSsoActivity.setListener(uuid, new AuthorizeListener() {
			@Override
			public void onCallBack(int state, Object object, String errMsg) {
				// Only 1000 and -1003 are handled; any other state produces no call to
				// mAuthorizeListener. A login success goes to mLoginCallback through doOauthLogin
				// rather than to mAuthorizeListener.
				if (state == 1000) {
					SNSBean sns = (SNSBean) object;
					if (isLogin) {
						UserManager.getInstance(mContext).doOauthLogin(sns, mLoginCallback);
					} else {
						saveOauth(sns.getSnsTokean(), sns.getSnsUserId(), sns.getExpiresTime(), sns.getSnsName());
						mAuthorizeListener.onCallBack(1000, null, "");
					}
				} else if (state == -1003) {
					mAuthorizeListener.onCallBack(-1003, null, errMsg);
				}
			}
		});
		WeiBoSsoActivity.startActivity(mContext, "YOUR_WEIBO_APP_KEY", "http://www.travel.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write",
				uuid);
	}
	
	private void startOuathWeb(String sinaAppKey, String callBack, String scope) {
		WebOauthActivity.setListener(uuid, new AuthorizeListener() {
			@Override
			public void onCallBack(int state, Object object, String errMsg) {
				// Tokens are saved only for a successful non-null result, but every state is
				// forwarded unchanged.
				if (state == 1000 && object != null) {
					SinaInfo info = (SinaInfo) object;
					saveOauth(info.getAccess_token(), info.getUid(), info.getExpires_in(), "");
				}
				mAuthorizeListener.onCallBack(state, object, errMsg);
			}
		});
		WebOauthActivity.startSinaActivity(mContext, sinaAppKey, "", callBack, uuid);
	}
	
	/**
	 * 使用web登录
	 */
	private void loginByWebView() {
		WebLoginAuthorizeActivity.setListener(uuid, new AuthorizeListener() {
			@Override
			public void onCallBack(int state, Object object, String errMsg) {
				AuthorizeData data = (AuthorizeData) object;
				int statu = -1003;
				// Status 1 saves the returned user and reports 1000; anything else reports -1003
				// with the info text as the message.
				if (data.getStatus() == 1) {
					QyerApplication.getUserManager().saveUser(data.getUser());
					statu = 1000;
				}
				mAuthorizeListener.onCallBack(statu, data.getUser(), data.getInfo());
			}
		});
		WebLoginAuthorizeActivity.startActivityForResult(mContext, "YOUR_WEB_CLIENT_ID", "YOUR_WEB_CLIENT_SECRET",
				1000, uuid);
	}
	
	/**
	 * 授权数据添加到本地
	 * 
	 * @param openId
	 * @param uid
	 * @param expiresIn
	 * @param name
	 */
	public static void saveOauth(String openId, String uid, long expiresIn, String name) {
		WeiboPerfs perfs = new WeiboPerfs(QyerApplication.getAppContext());
		// expiresIn is added unchanged to the current millisecond time, so an absolute expiry is
		// stored; for example 7200000 at time T becomes T + 7200000.
		perfs.saveOauth2Info(openId, uid, System.currentTimeMillis() + expiresIn);
		perfs.saveNickName(name);
	}
}
