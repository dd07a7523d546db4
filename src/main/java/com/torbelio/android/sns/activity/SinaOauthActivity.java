/*
 * Runs one Weibo authorization through the SDK's SsoHandler, built from the app key and redirect
 * URL in the intent, and finishes itself on every outcome. A valid token is saved in SinaPrefs
 * with its uid and expiry. Then either SinaService hears success and drops its listener, or, for a
 * share, SinaService opens the edit screen. A cancel only drops the listener, while an invalid
 * token or an SDK failure reports -3. authorize is the one step that subclasses replace.
 */
package com.torbelio.android.sns.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.torbelio.android.sns.prefs.SinaPrefs;

/**
 * Authorizes a Weibo account on Weibo's web page (no Weibo client): the token goes to SinaPrefs, then an
 * authorization alone reports to SinaService's listener, a share goes on to the editor. A failure reports -3.
 */
public class SinaOauthActivity extends BaseActivity {

	private static final String SCOPE = "all";

	private SsoHandler mSsoHandler;
	private boolean mOnlyOauth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {// the listener does not survive a re-creation
			finish();
			return;
		}
		// When the extra is missing, the activity only authorizes.
		mOnlyOauth = getIntent().getBooleanExtra(EXTRA_BOOLEAN_ONLY_OAUTH, true);
		mSsoHandler = new SsoHandler(this, new AuthInfo(this, getIntent().getStringExtra(EXTRA_STRING_APP_KEY),
				getIntent().getStringExtra(EXTRA_STRING_REDIRECT_URL), SCOPE));
		authorize(mSsoHandler, new WbAuthListener() {

			@Override
			public void onSuccess(Oauth2AccessToken token) {
				// A token that is present but no longer valid is handled like a failure.
				if (token == null || !token.isSessionValid()) {
					onFailed();
					return;
				}
				SinaPrefs.newInstance(SinaOauthActivity.this).saveOauth2Info(token.getToken(), token.getUid(), token.getExpiresTime());
				if (mOnlyOauth) {
					SinaService.callbackSuccess();
					SinaService.clearListener();
				} else {
					SinaService.startSinaWeiboEditActivity(SinaOauthActivity.this);
				}
				finish();
			}

			@Override
			public void cancel() {
				SinaService.clearListener();
				finish();
			}

			@Override
			public void onFailure(WbConnectErrorMessage errorMessage) {
				onFailed();
			}
		});
	}

	private void onFailed() {
		SinaService.callbackOnFailed(-3);
		SinaService.clearListener();
		finish();
	}

	protected void authorize(SsoHandler ssoHandler, WbAuthListener listener) {
		ssoHandler.authorizeWeb(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the SsoHandler finish the flow that went through another
		// screen. mSsoHandler is null when onCreate finished early on a re-creation.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
