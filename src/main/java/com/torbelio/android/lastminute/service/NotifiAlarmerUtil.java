/*
 * Schedules and cancels one-shot broadcast alarms through AlarmManager, always using the
 * application context from ExApplication. Both methods build their PendingIntent the same way,
 * with the caller's id as request code and FLAG_UPDATE_CURRENT, so cancel only matches an alarm
 * started with an equal intent and the same id; extras play no part in that match.
 */
package com.torbelio.android.lastminute.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.rentalor.context.ExApplication;
import com.rentalor.util.LogMgr;

public class NotifiAlarmerUtil {

	/**
	 * 开启定时器
	 * 
	 * @param notifi_time
	 *            距离下次推送的时间（毫秒）
	 * @param cancelBefore
	 *            是否先取消之前的定时
	 * @param id
	 *            消息id
	 */
	public static void start(Intent intent, long notifi_time, boolean cancelBefore, int id) {
		Context ctx = ExApplication.getContext();
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and swaps in this intent's
		// extras.
		PendingIntent pendIntent = PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (cancelBefore) {
			alarmManager.cancel(pendIntent);
		}
		// The trigger is on the elapsed-realtime clock, which keeps counting in deep sleep; for
		// example notifi_time 300000 fires five minutes after this call.
		long notifi_time_long = SystemClock.elapsedRealtime() + notifi_time;
		LogMgr.i("start  :当前时间----" + SystemClock.elapsedRealtime());
		LogMgr.i("start  :距离下次时间--" + notifi_time_long + " :   " + notifi_time);
		// set also replaces any alarm already scheduled for an equal PendingIntent, so each id
		// holds at most one pending alarm.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, notifi_time_long, pendIntent);
	}

	/**
	 * 取消定时器
	 * 
	 * @param intent
	 *            上次开启定时的时候传入的Intent
	 */
	public static void cancel(Intent intent, int id) {
		Context ctx = ExApplication.getContext();
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendIntent = PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendIntent);
	}
}
