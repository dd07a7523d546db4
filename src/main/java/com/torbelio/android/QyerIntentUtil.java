/*
 * Holds the broadcast action strings used for user login and logout.
 */
package com.torbelio.android;

public class QyerIntentUtil {

    public static final String INTENT_ACTION_USER_LOGIN = "android.intent.qa.action.login";
    public static final String INTENT_ACTION_USER_LOGIN_OUT = "android.intent.qa.action.login.out";
}
