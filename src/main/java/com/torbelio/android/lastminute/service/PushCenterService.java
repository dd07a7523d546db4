/*
 * Keeps the push connection going from a background service. onCreate runs the push setup once,
 * and each start command runs it again unless the SDK's XMPushService is found running.
 * START_STICKY asks the system to recreate the service after it is killed, and onBind returns
 * null, so binding is not supported.
 */
package com.torbelio.android.lastminute.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rentalor.util.Logger;
import com.torbelio.android.lastminute.mipush.QyerPushMessageReceiver;

public class PushCenterService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("PushCenterService", "onCreate");
		QyerPushMessageReceiver.startMiPushServer(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean ifServiceRunning = QyerPushMessageReceiver.isServiceRunning(PushCenterService.this,"com.xiaomi.push.service.XMPushService");
		if(!ifServiceRunning) {
			QyerPushMessageReceiver.startMiPushServer(getApplicationContext());
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
