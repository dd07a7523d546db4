/*
 * Static entry point for Tencent sign-in and sharing. It keeps one caller-supplied listener in a
 * static field and starts either TencentOauthActivity or TencentEditActivity through an Intent.
 * Its public callback methods forward to whichever listener was set last. share persists every
 * share field in TencentPrefs before picking a screen, choosing by the stored auth flag. When
 * offline, oauth and share fail at once with code -1 and drop the listener.
 */
package com.torbelio.android.sns.activity;

import android.content.Context;
import android.content.Intent;

import com.torbelio.android.sns.listener.BaseListener;
import com.torbelio.android.sns.listener.OauthListener;
import com.torbelio.android.sns.listener.SinaShareListener;
import com.torbelio.android.sns.listener.TencentShareListener;
import com.torbelio.android.sns.prefs.TencentPrefs;
import com.torbelio.lib.http.util.DeviceUtil;

public class TencentService {

	public static final String				TAG		= "TencentService";
	/**
	 * Only one listener is held, so each oauth or share call replaces the previous one and
	 * overlapping requests report only to the latest caller.
	 */
	private static BaseListener	mBaseLisn;

	private TencentService() {

	}

	public static boolean isAuthorized(Context context) {
		TencentPrefs qqPrefs = TencentPrefs.newInstance(context);
		return qqPrefs.isOauth();
	}

	/**
	 * Overwrites the stored token info with empty strings and 0L and clears the nickname; the
	 * current listener is left in place.
	 */
	public static void writeOffAccount(Context context) {
		TencentPrefs qqPrefs = TencentPrefs.newInstance(context);
		qqPrefs.saveOauth2Info("", "", 0L);
		qqPrefs.saveNickName("");
	}

	public static void oauth(Context context, String appKey, String redirectUrl, OauthListener lisn) {
		setListener(lisn);

		if (DeviceUtil.isConnectInternet(context)) {
			startOauthActivity(context, appKey, redirectUrl, true);
		} else {
			// No activity was started, so the failure is reported here and the listener is dropped
			// at once.
			callbackOnFailed(-1);
			clearListener();
		}
	}

	public static void share(Context context, String appKey, String redirectUrl, String title, String url, String comment, String summary,
			String imageUrl, String site, String formUrl, TencentShareListener lisn) {

		setListener(lisn);

		if (!DeviceUtil.isConnectInternet(context)) {
			callbackOnFailed(-1);
			clearListener();
			return;
		}

		TencentPrefs qqPrefs = TencentPrefs.newInstance(context);
		qqPrefs.saveTitle(title);
		qqPrefs.saveUrl(url);
		qqPrefs.saveComment(comment);
		qqPrefs.saveSummary(summary);
		qqPrefs.saveImageUrl(imageUrl);
		qqPrefs.saveSite(site);
		qqPrefs.saveFormUrl(formUrl);

		// Already-authorized users go straight to the edit screen; otherwise the auth screen
		// starts with onlyOauth false, which distinguishes it from a pure oauth call.
		if (qqPrefs.isOauth()) {
			startTencentEditActivity(context);
		} else {
			startOauthActivity(context, appKey, redirectUrl, false);
		}
	}

	/**
	 * Delegates to SinaService.share with null as its fifth argument; the static Tencent listener
	 * is not touched here.
	 */
	public static void share(Context context, String accessToken, String appKey, String redirectUrl, String text, SinaShareListener lisn) {
		SinaService.share(context, appKey, redirectUrl, text, null, lisn);
	}

	/**
	 * The extras keys "appKey", "redirectUrl" and "onlyOauth" are the only data passed to the auth
	 * screen.
	 */
	protected static void startOauthActivity(Context context, String appKey, String redirectUrl, boolean onlyOauth) {
		Intent intent = new Intent();
		intent.setClass(context, TencentOauthActivity.class);
		intent.putExtra("appKey", appKey);
		intent.putExtra("redirectUrl", redirectUrl);
		intent.putExtra("onlyOauth", onlyOauth);
		context.startActivity(intent);
	}

	protected static void startTencentEditActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, TencentEditActivity.class);
		context.startActivity(intent);
	}

	// 对外部屏蔽细节 begin
	private static void setListener(BaseListener lisn) {
		mBaseLisn = lisn;
	}

	public static BaseListener getListener() {
		return mBaseLisn;
	}

	/**
	 * Both callbacks check for null, so calls after clearListener do nothing.
	 */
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
	// 屏蔽细节 end

}
