package com.torbelio.android.lib.authorize;

import com.torbelio.android.auth.AuthInfoConfig;

/**
 * The third-party app registration that the sign-in screens use: the WeChat app id and secret of the app's
 * sign-in settings (AuthInfoConfig).
 */
public class AuthConfig {

	private static final AuthConfig INSTANCE = new AuthConfig();

	public static AuthConfig getInstance() {
		return INSTANCE;
	}

	public String getAppId() {
		return AuthInfoConfig.getInstance().SNS_WX_APP_ID;
	}

	public String getAppSecret() {
		return AuthInfoConfig.getInstance().SNS_WX_APP_SECRET;
	}
}
