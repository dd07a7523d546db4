/*
 * Runs Weibo single sign-on in an activity with no views and reports the result to one statically
 * registered listener. startActivity passes the app key, redirect URL, scope and a uuid as extras,
 * and initData starts SsoHandler authorization. The SDK result returns through onActivityResult
 * into AuthListener, which fills an SNSBean with token, uid and expiry and then fetches the user
 * profile. The profile callback adds the name and reports status 1000; cancel reports -1001 and
 * errors report -1003.
 */
package com.torbelio.android.lastminute.manager.user.authorize.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.manager.user.authorize.AuthorizeListener;
import com.torbelio.android.lastminute.manager.user.authorize.SNSBean;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.api.User;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.api.UsersAPI;
import com.torbelio.android.lib.activity.QyerActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiBoSsoActivity extends QyerActivity {
	private SNSBean snsBean;
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	private UsersAPI mUsersAPI;
	
	protected final static String EXTRA_KEY_STRING_APP_KEY = "appKey";
	protected final static String EXTRA_KEY_STRING_REDIRECT_URL  = "redirectUrl";
	protected final static String EXTRA_KEY_STRING_APP_SCOPE = "scope";
	protected final static String EXTRA_KEY_STRING_UUID = "uuid";
	private AuthInfo mWeiboAuth;
	
	
	private String mUUID;// 对应的标识id
	/**
	 * These two fields are static, so they outlive any one instance. setListener must be called
	 * with the same uuid passed to startActivity, or onCallBack drops every result.
	 */
	private static String sListenerUUID = "";
	private static AuthorizeListener sAuthorizeListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	@Override
	protected void initTitleView() {}
	
	@Override
	protected void initContentView() {}
	
	@Override
	protected void initData() {
		// Runs from onCreate, so SSO authorization starts as soon as the activity is created.
		mUUID=getIntent().getStringExtra(EXTRA_KEY_STRING_UUID);
		InitWbSSO();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Clears the static listener only when this instance owns it, so a newer flow registered
		// under another uuid keeps its listener.
		if (!StringUtil.isEmpty(mUUID) && mUUID.equals(sListenerUUID)) {
			setListener("", null);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			// The SDK needs the activity result forwarded here to finish authorization and call
			// AuthListener.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// A null result intent closes the activity; any report comes only from what
		// authorizeCallBack triggered.
		if(data==null){
			finish();
		}
	}
	private void InitWbSSO() {
		snsBean = new SNSBean();
		snsBean.setSnsType("sina");
		mWeiboAuth = new AuthInfo(this, getIntent().getStringExtra(EXTRA_KEY_STRING_APP_KEY), 
				getIntent().getStringExtra(EXTRA_KEY_STRING_REDIRECT_URL),
				getIntent().getStringExtra(EXTRA_KEY_STRING_APP_SCOPE));
        mSsoHandler = new SsoHandler(this, mWeiboAuth);
        mSsoHandler.authorize(new AuthListener());
    }
	
	
	private RequestListener mListener=new RequestListener() {
		@Override
		public void onComplete(String response) {
			// Drops a profile reply that arrives once the activity is finishing, so nothing is
			// reported after it closes.
			if (!isFinishing()) {
				// With no listener registered the flow ends as error -1003, and callBackError also
				// finishes the activity.
				if(sAuthorizeListener==null){
					callBackError("");
				}else{
					if (!TextUtils.isEmpty(response)) {
						android.util.Log.d("RequestListener    UserInforesponse: ", response);
						// A null parse result is reported as -1003 with the raw response as error
						// text. On success the bean carries token, uid, expiry and name under
						// status 1000.
						User user = User.parse(response);
						if (user != null) {
							snsBean.setSnsName(user.name);
							onCallBack(1000, snsBean, null);
							finish();
						} else {
							onCallBack(-1003, null, response);
						}
					}else{
						onCallBack(-1003, null, response);
					}
					finish();
				}
			}
		}
		@Override
		public void onWeiboException(WeiboException e) {
			callBackError(e.getMessage());
		}
	};
	
	class AuthListener implements WbAuthListener {
		
		@Override
		public void onSuccess(Oauth2AccessToken token) {
			try {
				mAccessToken = token;
				// A missing or expired token is reported as -1003 with an empty message.
				if (mAccessToken!=null && mAccessToken.isSessionValid()) {
					snsBean.setSnsTokean(mAccessToken.getToken());
					snsBean.setSnsUserId(mAccessToken.getUid());
					snsBean.setExpiresTime(mAccessToken.getExpiresTime());
					mUsersAPI = new UsersAPI(WeiBoSsoActivity.this, 
							getIntent().getStringExtra(EXTRA_KEY_STRING_APP_KEY), 
							mAccessToken);
					// The uid must be numeric. A parse failure falls into the catch and is
					// reported as -1003 with the exception message.
					long uid = Long.parseLong(mAccessToken.getUid());
					mUsersAPI.show(uid, mListener);
				}else{
					callBackError("");
				}
			} catch (Exception e) {
				callBackError(e.getMessage());
			}
		}
		
		@Override
		public void onFailure(WbConnectErrorMessage e) {
			callBackError(e.getErrorMessage());
		}
		
		@Override
		public void cancel() {
			// Cancellation is reported as -1001 instead of -1003, so listeners can tell it apart
			// from failure.
			onCallBack(-1001,null, "");
			finish();
		}
	}
	
	private void callBackError(String error) {
		onCallBack(-1003, null, error);
		finish();
	}
	private void onCallBack(int status, Object obj, String error) {
		// Delivers only when this instance's uuid is non-empty and matches the registered one;
		// otherwise the result is silently dropped.
		if(!StringUtil.isEmpty(mUUID)&&mUUID.equals(sListenerUUID)){
			if(sAuthorizeListener!=null){
				sAuthorizeListener.onCallBack(status,obj, error);
			}
		}
	}
	
	
	
	public static void setListener(String uuid, AuthorizeListener authorizeListener) {
		sAuthorizeListener = authorizeListener;
		sListenerUUID = uuid;
	}
	
	public static void startActivity(Context context, String appKey, String redirectUrl, String scope, String uuid) {
		Intent intent = new Intent(context, WeiBoSsoActivity.class);
		intent.putExtra(EXTRA_KEY_STRING_APP_KEY, appKey);
		intent.putExtra(EXTRA_KEY_STRING_REDIRECT_URL, redirectUrl);
		intent.putExtra(EXTRA_KEY_STRING_APP_SCOPE, scope);
		intent.putExtra(EXTRA_KEY_STRING_UUID, uuid);
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
		// context, start this activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
