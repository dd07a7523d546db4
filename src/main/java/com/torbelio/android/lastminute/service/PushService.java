/*
 * Keeps a background polling loop alive. On creation it starts a Handler loop that fires at once
 * and then every mInterval milliseconds, asking for push content only while the user setting
 * allows it. The service asks the system to restart it with START_STICKY and starts itself again
 * when destroyed.
 */
package com.torbelio.android.lastminute.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.torbelio.android.lastminute.SettingInfo;
import com.torbelio.android.lastminute.net.INetCallBackLintener;
import com.torbelio.android.lastminute.response.BaseResponse;
import com.torbelio.android.lastminute.utils.LogA;

public class PushService extends Service implements INetCallBackLintener {

	private static final String TAG = "PushService";

	/**
	 * 30 * 60 * 1000 = 1,800,000 ms between ticks.
	 */
	private final int DEFAULT_PUSH_INTERVAL = 30 * 60 * 1000; // 30min

	private NotificationHelper mNotificationMgr;

	private int mInterval = DEFAULT_PUSH_INTERVAL;

	private String pushContent;

	private Handler pushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (SettingInfo.getInstance().getAllowPushState()) {// 如果用户设置了允许接受推送，则获取推送消息
				getPushResponse();
			}

			// The next tick is scheduled even when pushes are off, so turning the setting back on
			// takes effect at the next tick without restarting the service.
			pushHandler.sendEmptyMessageDelayed(0, mInterval);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		LogA.d(TAG, "onCreate");
		mNotificationMgr = new NotificationHelper(this);
		pushHandler.sendEmptyMessage(0);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogA.d(TAG, "onDestroy");
		// Drops the pending tick before startService launches a fresh instance, whose onCreate
		// starts its own loop.
		pushHandler.removeMessages(0);

		Intent localIntent = new Intent();
		localIntent.setClass(this, PushService.class);
		startService(localIntent);
	}

	private void getPushResponse() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void getPushExtend(int push_id) {
	}

	@Override
	public void onNetTaskPre(int actionId) {

	}

	@Override
	public void onNetTaskPostExecute(int actionId, BaseResponse br) {
	}

	@Override
	public void onNetTaskStoped(int actionId, Exception e) {

	}
}
