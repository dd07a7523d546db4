package com.torbelio.android.lastminute.activity.bbs;

import android.app.Activity;
import android.webkit.CookieManager;

import com.torbelio.android.lastminute.QyerApplication;

/**
 * A web frame whose pages carry the user's sign-in: the access token goes to the page as a cookie, and a change of
 * sign-in reloads the page with the new state.
 */
public class LoggedInWebFrame extends WebFrameController {

	public LoggedInWebFrame(Activity activity) {
		super(activity);
	}

	@Override
	public void loadUrl(String url) {
		syncLoginCookie(url);
		super.loadUrl(url);
	}

	@Override
	public void refreshLoginState() {
		if (getUrl() != null) {
			getBrowser().setCookieStatusLoading(true);
			loadUrl(getUrl());
		}
	}

	private void syncLoginCookie(String url) {
		CookieManager cookies = CookieManager.getInstance();
		if (QyerApplication.hasAccessTokenResponse()) {
			cookies.setCookie(url, "access_token=" + QyerApplication.getAccessToken());
		} else {
			cookies.setCookie(url, "access_token=");
		}
	}
}
