/*
 * Logs in to QQ connect with the add_share scope, using the app id from the intent. One listener
 * handles the answer and also receives the activity results. A JSON answer with an access token
 * saves the app id, token, openid and expiry in TencentPrefs. Then either TencentService hears
 * success and drops its listener, or, for a share, the edit screen opens. An error or a missing
 * token reports -3, and a cancel only drops the listener. Every path finishes the activity.
 */
package com.torbelio.android.sns.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torbelio.android.sns.prefs.TencentPrefs;

import org.json.JSONObject;

/**
 * Authorizes a QQ account for Qzone (QQ connect): the app id, token and openid go to TencentPrefs, then an
 * authorization alone reports to TencentService's listener, a share goes on to the editor. A failure reports -3.
 */
public class TencentOauthActivity extends BaseActivity {

	private static final String SCOPE = "add_share";

	private String mAppId;
	private boolean mOnlyOauth;

	private final IUiListener mListener = new IUiListener() {

		@Override
		public void onComplete(Object response) {
			// An answer that is not JSON becomes an empty object, so it has no token and ends as a
			// failure.
			JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
			String token = json.optString("access_token");
			if (token.length() == 0) {
				onFailed();
				return;
			}
			TencentPrefs prefs = TencentPrefs.newInstance(TencentOauthActivity.this);
			prefs.saveAppId(mAppId);
			// expires_in is passed on as seconds; TencentPrefs turns it into an absolute time.
			prefs.saveOauth2Info(token, json.optString("openid"), json.optLong("expires_in"));
			if (mOnlyOauth) {
				TencentService.callbackSuccess();
				TencentService.clearListener();
			} else {
				TencentService.startTencentEditActivity(TencentOauthActivity.this);
			}
			finish();
		}

		@Override
		public void onError(UiError error) {
			onFailed();
		}

		@Override
		public void onCancel() {
			TencentService.clearListener();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {// the listener does not survive a re-creation
			finish();
			return;
		}
		mAppId = getIntent().getStringExtra(EXTRA_STRING_APP_KEY);
		mOnlyOauth = getIntent().getBooleanExtra(EXTRA_BOOLEAN_ONLY_OAUTH, true);
		Tencent.createInstance(mAppId, getApplicationContext()).login(this, SCOPE, mListener);
	}

	private void onFailed() {
		TencentService.callbackOnFailed(-3);
		TencentService.clearListener();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
	}
}
