/*
 * Handles a scheduled broadcast that may carry a DealDetail under "detail" and a NotifyLocal under
 * "localNotify", and hands each one present to NotificationHelper. The two extras are checked
 * independently, so one broadcast can post both notifications, or none when neither is set.
 */
package com.torbelio.android.lastminute.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentalor.util.Logger;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.bean.NotifyLocal;
import com.torbelio.android.lastminute.bean.deal.DealDetail;

public class PushMessageAlarmer extends BroadcastReceiver {

	private NotificationHelper notifier;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Made here, not in the constructor: a receiver can be made before the application has started.
		notifier = new NotificationHelper(QyerApplication.getInstance());
		DealDetail detail = (DealDetail) intent.getSerializableExtra("detail");
		NotifyLocal localNotify = (NotifyLocal) intent.getSerializableExtra("localNotify");
		Logger.print("提醒开售---");
		Logger.info("SendReceiver", "send a message");
		if (detail != null) {
			Logger.print("提醒开售  详情---");
			notifier.notifyDetail(detail);
		}
		if (localNotify != null) {
			notifier.notifyByUrl(localNotify);
		}
	}
}
