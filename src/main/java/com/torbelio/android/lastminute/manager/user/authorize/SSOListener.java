/*
 * Callback pair that reports a single sign-on outcome: an SNSBean on success or a message on
 * failure.
 */
package com.torbelio.android.lastminute.manager.user.authorize;

public interface SSOListener{
	void onSSOSuccess(SNSBean snsBean);
	void onSSOFailed(String errorMsg);
}
