/*
 * Keeps the signed-in user for the app: one shared instance sends login, registration, OAuth and
 * logout requests, persists the returned User to shared preferences and a WebView cookie, and
 * broadcasts login and logout intents. Only one request is tracked at a time in mMgrHttpTask. Each
 * request method cancels a running one before starting its own, and the listener clears the field
 * when its task ends. Reads go through getUser, which rebuilds the cached User from preferences
 * whenever the cache is null, so saveUser, clearUser and the update methods keep preferences and
 * mUserCache in step. Forum message counts live only on the cached User.
 */
package com.torbelio.android.lastminute.manager.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rentalor.http.task.HttpTask;
import com.rentalor.prefs.SharedPrefsHelper;
import com.rentalor.util.StringUtil;
import com.ixletro.webview.WebViewUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.manager.user.authorize.SNSBean;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

public class UserManager {
	
	private static final String INTENT_ACTION_USER_LOGIN_BASE = "android.intent.qyer.lastminute.action.";
	/** 回到登录状态 */
	public static final String INTENT_ACTION_USER_LOGIN = INTENT_ACTION_USER_LOGIN_BASE + "login";
	/** 回到非登录状态 */
	public static final String INTENT_ACTION_USER_LOGIN_OUT = INTENT_ACTION_USER_LOGIN_BASE + "login.out";
	
	private static final String INTENT_ACTION_USER_WEB_MESSAGE_BASE = "android.intent.qa.";
	/** 到达用户消息更新接收广播 */
	public static final String INTENT_ACTION_USER_WEB_MESSAGE_UPDATE = INTENT_ACTION_USER_WEB_MESSAGE_BASE + "action.message.update";
	
	// user=========
	private HttpTask mMgrHttpTask;
	// profile=========
	private static UserManager   mUserManager;
	/**
	 * Kept for the life of the instance and used for every broadcast sent here.
	 */
	private Context          mContext;
	private SharedPrefsHelper       mExSharedPrefs;
	/**
	 * Filled lazily by getUser; null means the next read reloads from preferences.
	 */
	private User             mUserCache;
	
	/**
	 * Server statuses that still clear the local user when a logout request fails with them.
	 */
	private static final int STATUS_TOKEN_INVALID = 20003;
	private static final int STATUS_TOKEN_EXPIRED = 20004;
	
	/**
	 * Preference keys shared by getUser and saveUser; a newly stored field has to be added to
	 * both.
	 */
	private final String KEY_USER_ID                  = "sp_key_qyer_uid";
	private final String KEY_USER_NAME                = "sp_key_qyer_name";
	private final String KEY_USER_GENDER              = "sp_key_qyer_gender";
	private final String KEY_USER_AVATAR              = "sp_key_qyer_avatar";
	private final String KEY_USER_COVER               = "sp_key_qyer_cover";
	private final String KEY_USER_TOKEN              = "sp_key_qyer_token";
	private final String KEY_USER_IM_ID              = "sp_key_qyer_imid";
	private final String KEY_USER_TITLE              = "sp_key_qyer_title";
	private final String KEY_USER_TOKEN_EXPIRESIN_LONG              = "sp_key_qyer_expires_in_long";
	
	private UserManager(Context context) {
		mExSharedPrefs = new SharedPrefsHelper(context, "qyer_app_android");
		this.mContext = context;
	}
	
	/**
	 * Creates the instance on the first call and keeps the context passed then; later calls ignore
	 * their argument until releaseInstance drops the instance.
	 */
	public static UserManager getInstance(Context context) {
		if (mUserManager == null) {
			mUserManager = new UserManager(context);
		}
		return mUserManager;
	}
	
	/**
	 * Cancels any running request and drops the cached user before forgetting the instance, so the
	 * next getInstance starts again from preferences.
	 */
	public static void releaseInstance() {
		if (mUserManager != null) {
			mUserManager.release();
			mUserManager = null;
		}
	}
	
	private void release() {
		abortUserHttpTaskIfRunning();
		mUserCache = null;
	}
	
	// http user=====================
	public void loginByUserName(String userName, String userPass, LoginCallback callback) {
		abortUserHttpTaskIfRunning();
		mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getLoginByUserName(userName, userPass));
		mMgrHttpTask.setCallback(new UserLoginListener(mMgrHttpTask, callback));
		mMgrHttpTask.execute();
	}
	
	public void loginByUserMobile(String userMobile, String userPass, LoginCallback callback) {
		abortUserHttpTaskIfRunning();
		mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getLoginByUserMobile(userMobile, userPass));
		mMgrHttpTask.setCallback(new UserLoginListener(mMgrHttpTask, callback));
		mMgrHttpTask.execute();
	}
	
	public void loginByPhoneSms(String phone, String smsCode, String sid, LoginCallback callback) {
		abortUserHttpTaskIfRunning();
		mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getLoginByPhoneSms(phone, smsCode, sid));
		mMgrHttpTask.setCallback(new UserLoginListener(mMgrHttpTask, callback));
		mMgrHttpTask.execute();
	}
	
	public void registerByUserEmail(String userEmail, String userName, String userPass, LoginCallback callback) {
		abortUserHttpTaskIfRunning();
		mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getRegisterByUserEmail(userEmail, userName, userPass));
		mMgrHttpTask.setCallback(new UserLoginListener(mMgrHttpTask, callback));
		mMgrHttpTask.execute();
	}
	
	public void registerByUserMobile(String userMobile, String sms, String userPass, String userName, LoginCallback callback) {
		abortUserHttpTaskIfRunning();
		mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getRegisterByUserMobile(userMobile, sms, userPass, userName));
		mMgrHttpTask.setCallback(new UserLoginListener(mMgrHttpTask, callback));
		mMgrHttpTask.execute();
	}
	
	public void loginOut(LoginOutCallback LoginOutCallback) {
		abortUserHttpTaskIfRunning();
		// Token and id are read before the request is built; local data is cleared only when the
		// listener reports the outcome.
		String userToken = getUserToken();
		String userId = getUserId();
		
		mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getLoginOut(userToken, userId));
		mMgrHttpTask.setCallback(new UserLoginOutListener(mMgrHttpTask, LoginOutCallback));
		mMgrHttpTask.execute();
	}
	
	/**
	 * Uses a plain HttpTaskCallback instead of UserHttpTaskListener, so mMgrHttpTask is not reset
	 * when this task ends; callback is called directly and must not be null.
	 */
	public void doOauthLogin(final SNSBean snsBean, final LoginCallback callback) {
		abortUserHttpTaskIfRunning();
		mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getOauth(snsBean));
		mMgrHttpTask.setCallback(new HttpTaskCallback<UserJsonBean>(UserJsonBean.class) {
			@Override
			public void onTaskPre() {
				callback.onLoginPre();
			}
			
			@Override
			public void onTaskResult(UserJsonBean result) {
				User user = result.newUserInstance();
				saveUser(user);
				
				callback.onLoginResult(user);
				// Here the caller is told before the login broadcast goes out, the reverse of
				// UserLoginListener's order.
				mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_LOGIN));
				// Only a sina-type bean also stores its token locally through
				// WeiboAuthorizeUtil.saveOauth.
				if ("sina".equals(snsBean.getSnsType())) {
					WeiboAuthorizeUtil.saveOauth(snsBean.getSnsTokean(), snsBean.getSnsUserId(),
							snsBean.getExpiresTime(), snsBean.getSnsName());
				}
			}
			
			@Override
			public void onTaskFailed(int errType, String errMsg) {
				// 20325: 返回带错误信息的SNSBean
				if (errType == 20325) {
					snsBean.setErrorInfo(errMsg);
					callback.onLoginFailed(errType, com.alibaba.fastjson.JSON.toJSONString(snsBean));
				} else {
					// Other failures pass the message with null turned into an empty string.
					callback.onLoginFailed(errType, StringUtil.nullToEmpty(errMsg));
				}
			}
		});
		mMgrHttpTask.execute();
	}
	
	/**
	 * 取消当前的任务
	 */
	public void abortUserHttpTaskIfRunning() {
		// A finished task is left in place; only a running one is cancelled and forgotten.
		if (mMgrHttpTask != null && mMgrHttpTask.isRunning()) {
			mMgrHttpTask.cancel();
			mMgrHttpTask = null;
		}
	}
	
	/**
	 * @return 当前任务是否正在进行
	 */
	public boolean isUserHttpTaskRunning() {
		return mMgrHttpTask != null && mMgrHttpTask.isRunning();
	}
	
	// //////////////////////////保存登录的用户信息///////////////////////////
	
	/** 清除用户 */
	public void clearUser() {
		// Preferences are wiped and the cache nulled before the broadcast, so receivers that call
		// getUser see the emptied values; the cookie set by saveUser is dropped as well.
		mExSharedPrefs.removeAllKey();
		mUserCache = null;
		WebViewUtil.clearCookie();
		mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_LOGIN_OUT));
	}
	
	/** 保存user对象 */
	public void saveUser(User user) {
		// A null user writes nothing but still nulls the cache, so the next getUser reloads
		// whatever preferences hold.
		if (user != null) {
			SharedPreferences.Editor editor = mExSharedPrefs.editor();
			editor.putString(KEY_USER_ID, user.getUid());
			editor.putString(KEY_USER_NAME, user.getUserName());
			editor.putInt(KEY_USER_GENDER, user.getGender());
			editor.putString(KEY_USER_AVATAR, user.getAvatar());
			editor.putString(KEY_USER_COVER, user.getCover());
			editor.putString(KEY_USER_IM_ID, user.getImUserId());
			
			editor.putString(KEY_USER_TOKEN, user.getAccessToken());
			editor.putString(KEY_USER_TITLE, user.getTitle());
			editor.putLong(KEY_USER_TOKEN_EXPIRESIN_LONG, user.getExpiresIn());
			// commit writes synchronously, so the values are stored before the cookie and cache
			// change.
			editor.commit();
			
			// The access token is also written into the WebView cookie built by WebViewUrlUtil,
			// which clearUser removes.
			com.ixletro.webview.WebViewUtil.setCookie(WebViewUrlUtil.getCookieUrl(user.getAccessToken()));
		}
		mUserCache = user;
	}
	
	public void updateUserAvatar(String avatarUrl) {
		// Null becomes an empty string, matching the default getUser reads for a missing key.
		avatarUrl = StringUtil.nullToEmpty(avatarUrl);
		SharedPreferences.Editor editor = mExSharedPrefs.editor();
		editor.putString(KEY_USER_AVATAR, avatarUrl);
		editor.commit();
		// With no cache the new value appears on the next getUser load instead.
		if (mUserCache != null) {
			mUserCache.setAvatar(avatarUrl);
		}
	}
	
	public void updateUserCover(String coverUrl) {
		coverUrl = StringUtil.nullToEmpty(coverUrl);
		SharedPreferences.Editor editor = mExSharedPrefs.editor();
		editor.putString(KEY_USER_COVER, coverUrl);
		editor.commit();
		if (mUserCache != null) {
			mUserCache.setCover(coverUrl);
		}
	}
	
	/** 只更新im的id*/
	public void updateImUserId(String updIm_uid){
		// Stored as given, without the null-to-empty step used for avatar and cover.
		mExSharedPrefs.putString(KEY_USER_IM_ID, updIm_uid);
		if(mUserCache != null){
			mUserCache.setImUserId(updIm_uid);
		}
	}
	
	// 论坛消息===
	/** 增加论坛消息数量 */
	public void addWebMessageCount(int forumMessageCount) {
		User user = getUser();
		if (user.isLogin()) {
			user.addWebMessageCount(forumMessageCount);
			mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_WEB_MESSAGE_UPDATE));
		}
	}
	
	/** 清除论坛消息 */
	public void clearWebMessageCount() {
		User user = getUser();
		if (user.isLogin()) {
			user.clearMessageCount();
			mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_WEB_MESSAGE_UPDATE));
		}
	}
	
	/** 获取论坛消息 */
	public int getWebMessageCount() {
		// Logged-out users always read 0, whatever the cached User holds.
		return getUser().isLogin() ? getUser().getWebMessageCount() : 0;
	}
	
	// //////////////////////////获取登录的用户信息///////////////////////////
	/** 获取User对象 */
	public User getUser() {
		// Missing keys fall back to empty strings, gender 0 and expiry 0L, so after clearUser a
		// fresh User is built from these defaults.
		if (mUserCache == null) {
			mUserCache = new User();
			mUserCache.setUid(mExSharedPrefs.getString(KEY_USER_ID, ""));
			mUserCache.setUserName(mExSharedPrefs.getString(KEY_USER_NAME, ""));
			mUserCache.setGender(mExSharedPrefs.getInt(KEY_USER_GENDER, 0));
			mUserCache.setAvatar(mExSharedPrefs.getString(KEY_USER_AVATAR, ""));
			mUserCache.setAccessToken(mExSharedPrefs.getString(KEY_USER_TOKEN, ""));
			mUserCache.setImUserId(mExSharedPrefs.getString(KEY_USER_IM_ID, ""));
			mUserCache.setCover(mExSharedPrefs.getString(KEY_USER_COVER, ""));
			mUserCache.setTitle(mExSharedPrefs.getString(KEY_USER_TITLE, ""));
			mUserCache.setExpiresIn(mExSharedPrefs.getLong(KEY_USER_TOKEN_EXPIRESIN_LONG, 0L));
		}
		return mUserCache;
	}
	
	/** 是否是已经登录 */
	public boolean isLogin() {
		return getUser().isLogin();
	}
	
	/** 是否是未登录 */
	public boolean isLoginOut() {
		return getUser().isLogin() == false;
	}
	
	public String getUserToken() {
		return getUser().getAccessToken();
	}
	
	public String getUserId() {
		return getUser().getUid();
	}
	
	public String getImUserId() {
		return getUser().getImUserId();
	}
	
	public String getUserName() {
		return getUser().getUserName();
	}
	
	public String getAvatar() {
		return getUser().getAvatar();
	}
	
	// ==================接口================================
	
	/** 登出时候的请求 */
	public interface LoginOutCallback {
		
		public void onLoginOutPre();
		
		public void onLoginOutResult();
		
		public void onLoginOutFailed(int errType, String errMsg);
	}
	
	/** 登入时候的请求 */
	public interface LoginCallback {
		
		public void onLoginPre();
		
		public void onLoginResult(User user);
		
		public void onLoginFailed(int errType, String errMsg);
	}
	
	/** 论坛中聊天消息变更后的Listener */
	public interface WebMessageUpdateListener {
		
		public void onWebMessageUpdate(int messageCount);
		
	}
	
	// ==================http 回调=====================================================================
	private class UserLoginListener extends UserHttpTaskListener<UserJsonBean> {
		
		/**
		 * Nulled once a result, failure or abort arrives, so the caller hears at most one outcome
		 * from this listener.
		 */
		private LoginCallback mCallback;
		
		public UserLoginListener(HttpTask httpTask, LoginCallback callback) {
			super(UserJsonBean.class, httpTask);
			mCallback = callback;
		}
		
		@Override
		public void onTaskPre() {
			if (null != mCallback) {
				mCallback.onLoginPre();
			}
		}
		
		@Override
		public void onTaskResult(UserJsonBean result) {
			super.onTaskResult(result);
			User user = result.newUserInstance();
			saveUser(user);
			
			// The broadcast goes out before the caller's onLoginResult.
			mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_LOGIN));
			
			if (null != mCallback) {
				mCallback.onLoginResult(user);
			}
			mCallback = null;
		}
		
		@Override
		public void onTaskFailed(int errType, String errMsg) {
			super.onTaskFailed(errType, errMsg);
			if (null != mCallback) {
				mCallback.onLoginFailed(errType, errMsg);
			}
			mCallback = null;
		}
		
		@Override
		public void onTaskAbort() {
			super.onTaskAbort();
			mCallback = null;
		}
	}
	
	private class UserLoginOutListener extends UserHttpTaskListener<Object> {
		
		private LoginOutCallback mCallback;
		
		public UserLoginOutListener(HttpTask httpTask, LoginOutCallback callback) {
			super(Object.class, httpTask);
			mCallback = callback;
		}
		
		@Override
		public void onTaskPre() {
			if (null != mCallback) {
				mCallback.onLoginOutPre();
			}
		}
		
		@Override
		public void onTaskResult(Object result) {
			super.onTaskResult(result);
			// A successful logout clears preferences, cache and cookie and broadcasts
			// INTENT_ACTION_USER_LOGIN_OUT before the caller's result.
			clearUser();
			if (null != mCallback) {
				mCallback.onLoginOutResult();
			}
			mCallback = null;
		}
		
		@Override
		public void onTaskFailed(int errType, String errMsg) {
			super.onTaskFailed(errType, errMsg);
			// Statuses 20004 and 20003 clear local data as a success would; any other failure
			// keeps the user stored.
			if (errType == STATUS_TOKEN_EXPIRED || errType == STATUS_TOKEN_INVALID) {
				clearUser();
			}
			
			if (null != mCallback) {
				mCallback.onLoginOutFailed(errType, errMsg);
			}
			mCallback = null;
		}
		
		@Override
		public void onTaskAbort() {
			super.onTaskAbort();
			mCallback = null;
		}
	}
	
	/**
	 * Base for the login and logout listeners: every terminal hook calls clear, so subclasses call
	 * super to release the tracked task.
	 */
	private abstract class UserHttpTaskListener<T> extends HttpTaskCallback<T> {
		private HttpTask mLisnHttpTask;
		
		public UserHttpTaskListener(Class<?> beanClass, HttpTask httpTask) {
			super(beanClass);
			mLisnHttpTask = httpTask;
		}
		
		@Override
		public void onTaskResult(T result) {
			clear();
		}
		
		@Override
		public void onTaskFailed(int errType, String errMsg) {
			clear();
		}
		
		@Override
		public void onTaskAbort() {
			clear();
		}
		
		protected void clear() {
			// The field is reset only while it still holds this listener's task, so a late
			// callback from a replaced request cannot drop the newer one.
			if (mLisnHttpTask == mMgrHttpTask) {
				mMgrHttpTask = null;
			}
			mLisnHttpTask = null;
		}
	}
	
}
