/*
 * Push-message launcher that shows no layout of its own: it clears the main activity's from-push
 * flag on creation, and on each resume routes the intent's URL to a target screen and finishes
 * itself. Only intents that MainActivityIntentHelper accepts as push intents are routed; their URL
 * and title extras go to QyerAgent, then the app's URL router matches the URL and ActivityUrlUtil2
 * opens the matching activity.
 */
package com.torbelio.android.jinnang.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rentalor.util.LogMgr;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.qyrouterlibrary.router.MatchListener;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;

/**
 * 推送(友盟)消息启动Activity
 * 
 */
public class PushHelperActivity extends Activity {

	/**
	 * Extra keys looked up on the push intent; the URL drives routing and, with the title, push
	 * tracking.
	 */
	public static final String EXTRA_STRING_INTENT_MSG_URL = "intent_url";
	public static final String EXTRA_STRING_INTENT_MSG_TITLE = "intent_title";
	public static final String EXTRA_STRING_INTENT_MSG_ID = "intent_id";
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivityIntentHelper.mIsFromPush = false;
		LogMgr.w("PushHelperActivity", "onCreate");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogMgr.w("PushHelperActivity", "onResume");
		startActivityByPushIntent(getIntent());
        // finish() runs right after routing, so this activity does not stay on the back stack even
        // when the intent is rejected or routing fails.
        finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogMgr.w("PushHelperActivity", "onPause");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		LogMgr.w("PushHelperActivity", "onStop");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogMgr.w("PushHelperActivity", "onDestroy");
	}
	
	
	/**依据推送传单的intent信息进行启动各个activity
	 * @param intent
	 */
	private void startActivityByPushIntent(Intent intent) {
		// Intents that fail the push check are ignored, but the activity still finishes in
		// onResume.
		if(!MainActivityIntentHelper.checkIsPushIntent(intent)){
			return;
		}
		// Any exception in tracking or routing is swallowed; its stack trace is printed only when
		// LogMgr reports debug mode.
		try {
			String intent_url = intent.getStringExtra(EXTRA_STRING_INTENT_MSG_URL);
			String intent_title = intent.getStringExtra(EXTRA_STRING_INTENT_MSG_TITLE);

			LogMgr.w("Qyer_Umeng_Tag", "title:" + intent_title + " url: " + intent_url);

			QyerAgent.setPushInfo(intent_title, intent_url);
			QaApplication.getUrlRouter().doMatch(intent_url, new MatchListener() {

						@Override
						public boolean callBack(TypePool urls, UrlOption urlOption, String url) {
							return ActivityUrlUtil2.startActivityByHttpUrl(PushHelperActivity.this, urls, urlOption, url);
						}
					});
		} catch (Exception e) {
			if(LogMgr.isDebug()){
				e.printStackTrace();
			}
		}
	}
	
}
