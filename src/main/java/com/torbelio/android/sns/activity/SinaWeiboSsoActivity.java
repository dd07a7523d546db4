package com.torbelio.android.sns.activity;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Authorizes a Weibo account through the Weibo client, as SinaOauthActivity does on the web page.
 */
public class SinaWeiboSsoActivity extends SinaOauthActivity {

	@Override
	protected void authorize(SsoHandler ssoHandler, WbAuthListener listener) {
		ssoHandler.authorizeClientSso(listener);
	}
}
