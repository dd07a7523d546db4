/*
 * Static entry points for Sina Weibo authorization and sharing; no instances are made. Each call
 * stores its listener in one static field, replacing any earlier one. It then reports failure -1
 * at once when there is no connection, or starts an activity: SSO when the Weibo client is
 * installed, web authorization otherwise, or the editor directly when sharing with a saved
 * authorization. The started activities report back through callbackSuccess and callbackOnFailed,
 * and the listener stays set until clearListener runs.
 */
package com.torbelio.android.sns.activity;

import android.content.Context;
import android.content.Intent;

import com.torbelio.android.sns.listener.BaseListener;
import com.torbelio.android.sns.listener.OauthListener;
import com.torbelio.android.sns.listener.SinaShareListener;
import com.torbelio.android.sns.prefs.SinaPrefs;
import com.torbelio.lib.http.util.DeviceUtil;

public class SinaService {

	private SinaService() {}

	public static boolean isAuthorized(Context context) {
		return SinaPrefs.newInstance(context).isOauth();
	}

	public static void writeOffAccount(Context context) {
		SinaPrefs.newInstance(context).loginOut();
	}

	public static void oauth(Context context, String appKey, String redirectUrl, OauthListener lisn) {
		setListener(lisn);
		if (!DeviceUtil.isConnectInternet(context)) {
			// Failure is reported before clearing, since both callbacks do nothing once the field
			// is null.
			callbackOnFailed(-1);
			clearListener();
		} else if (DeviceUtil.hasSinaWeiboClient(context)) {
			startSinaWeiboSSoActivity(context, appKey, redirectUrl, true);
		} else {
			startOauthActivity(context, appKey, redirectUrl, true);
		}
	}

	public static void share(Context context, String appKey, String redirectUrl, String shareText, String imageUri, SinaShareListener lisn) {
		setListener(lisn);
		if (!DeviceUtil.isConnectInternet(context)) {
			callbackOnFailed(-1);
			clearListener();
		} else {
			SinaPrefs sinaPrefs = SinaPrefs.newInstance(context);
			// The text and image URI go through SinaPrefs rather than the Intent, and the editor
			// reads them back from there.
			sinaPrefs.saveShareText(shareText);
			sinaPrefs.saveImageUri(imageUri);
			if (sinaPrefs.isOauth()) {
				startSinaWeiboEditActivity(context);
			} else if (DeviceUtil.hasSinaWeiboClient(context)) {
				startSinaWeiboSSoActivity(context, appKey, redirectUrl, false);
			} else {
				startOauthActivity(context, appKey, redirectUrl, false);
			}
		}
	}

	public static void share(Context context, String appKey, String redirectUrl, String shareText, SinaShareListener lisn) {
		share(context, appKey, redirectUrl, shareText, null, lisn);
	}

	protected static void startOauthActivity(Context context, String appKey, String redirectUrl, boolean onlyOauth) {
		Intent intent = new Intent();
		intent.setClass(context, SinaOauthActivity.class);
		intent.putExtra(BaseActivity.EXTRA_STRING_APP_KEY, appKey);
		intent.putExtra(BaseActivity.EXTRA_STRING_REDIRECT_URL, redirectUrl);
		// The oauth path passes true and the share path false; this is the only difference between
		// their launches.
		intent.putExtra(BaseActivity.EXTRA_BOOLEAN_ONLY_OAUTH, onlyOauth);
		context.startActivity(intent);
	}

	protected static void startSinaWeiboSSoActivity(Context context, String appKey, String redirectUrl, boolean onlyOauth) {
		Intent intent = new Intent();
		intent.setClass(context, SinaWeiboSsoActivity.class);
		intent.putExtra(BaseActivity.EXTRA_STRING_APP_KEY, appKey);
		intent.putExtra(BaseActivity.EXTRA_STRING_REDIRECT_URL, redirectUrl);
		intent.putExtra(BaseActivity.EXTRA_BOOLEAN_ONLY_OAUTH, onlyOauth);
		context.startActivity(intent);
	}

	protected static void startSinaWeiboEditActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SinaWeiboEditActivity.class);
		context.startActivity(intent);
	}

	protected static void startSinaWeiboEditActivityNewTask(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SinaWeiboEditActivity.class);
		// Needed when the context is not an Activity, since starting an activity from such a
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Set by oauth and share, and read through getListener and the callback methods.
	 */
	private static BaseListener mBaseLisn;

	private static void setListener(BaseListener lisn) {
		mBaseLisn = lisn;
	}

	public static BaseListener getListener() {
		return mBaseLisn;
	}

	public static void callbackSuccess() {
		if (mBaseLisn != null) {
			mBaseLisn.onSuccess();
		}
	}

	public static void callbackOnFailed(int errorCode) {
		if (mBaseLisn != null) {
			mBaseLisn.onFailed(errorCode);
		}
	}

	public static void clearListener() {
		mBaseLisn = null;
	}

}
