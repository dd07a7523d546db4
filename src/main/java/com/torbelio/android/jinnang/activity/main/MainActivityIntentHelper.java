/*
 * Builds Intents that carry an integer type tag: a normal one aimed at MainActivity, and a push
 * one aimed at a named receiver that also carries a url, title and id. checkIsPushIntent reads the
 * tag back to tell the two apart.
 */
package com.torbelio.android.jinnang.activity.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class MainActivityIntentHelper {

	public static final String EXTRA_INTEGER_INTENT_TYPE = "intent_type";
	public static final String EXTRA_STRING_INTENT_MSG_URL = "intent_url";
	public static final String EXTRA_STRING_INTENT_MSG_TITLE = "intent_title";
	public static final String EXTRA_STRING_INTENT_MSG_ID = "intent_id";

	public static final int VAL_INTEGER_INTENT_TYPE_NONE = 0;
	public static final int VAL_INTEGER_INTENT_TYPE_PUSH = 1;

	/**
	 * Shared process-wide flags, marked volatile for cross-thread reads; this class neither reads
	 * nor writes them.
	 */
	public static volatile boolean mIsMainActivityAlive = false;
	public static volatile boolean mIsFromPush = false;

	public static Intent getIntentByNormal(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(EXTRA_INTEGER_INTENT_TYPE, VAL_INTEGER_INTENT_TYPE_NONE);
		return intent;
	}

	public static Intent getIntentByPush(String url, String title, String id) {
		Intent intent = new Intent();
		intent.setAction("com.torbelio.android.lastminute.QaPushStartActivityReceiver");
		// The explicit component sends the broadcast to that one receiver class in that package,
		// whatever the action string says.
		intent.setComponent(new ComponentName("com.torbelio.android.jinnang", "com.torbelio.android.jinnang.receiver.QaPushStartActivityReceiver"));
		intent.putExtra(EXTRA_INTEGER_INTENT_TYPE, VAL_INTEGER_INTENT_TYPE_PUSH);
		intent.putExtra(EXTRA_STRING_INTENT_MSG_URL, url);
		intent.putExtra(EXTRA_STRING_INTENT_MSG_TITLE, title);
		intent.putExtra(EXTRA_STRING_INTENT_MSG_ID, id);
		return intent;
	}

	public static boolean checkIsPushIntent(Intent intent) {
		// A null intent gives false, and so does a missing type extra, since it defaults to NONE
		// (0); only an explicit 1 counts as a push.
		return null != intent && intent.getIntExtra(EXTRA_INTEGER_INTENT_TYPE, VAL_INTEGER_INTENT_TYPE_NONE) == VAL_INTEGER_INTENT_TYPE_PUSH;
	}
}
