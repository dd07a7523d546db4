package com.torbelio.android.lib.authorize;

/**
 * Receives the outcome of a third-party sign-in screen: a status (1000 signed in with an AuthInfo, 2001 started,
 * negative values for cancelled, denied or failed), the result object and a message.
 */
public interface AuthCallback {

	void onAuthResult(int status, Object result, String msg);
}
