/*
 * Posts local notifications and schedules the alarms meant to lead to them. The static start
 * methods put a DealDetail or a NotifyLocal into an intent aimed at PushMessageAlarmer and pass it
 * to NotifiAlarmerUtil. The instance methods build notifications whose tap opens MainActivity. One
 * numeric id serves as alarm request code, PendingIntent request code and notification id, so
 * reposting with the same id replaces the earlier notification rather than adding one.
 */
package com.torbelio.android.lastminute.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.rentalor.util.LogMgr;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.bean.NotifyLocal;
import com.torbelio.android.lastminute.bean.deal.DealDetail;

public class NotificationHelper {

	/**
	 * Only cancelAll uses this cached manager; the notify methods fetch their own.
	 */
	private NotificationManager mNotificationManager;
	private Notification mNotificationPush;
	private final int NOTIFY_ID = 0x0;
	private Context mContext;

	public NotificationHelper(Context context) {
		mContext = context;
		init();
	}

	private void init() {
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 只负责通知，alarm在接受service中
	 * 
	 * @param detail
	 */
	public void notifyDetail(DealDetail detail) {

		NotificationCompat.Builder rb = new NotificationCompat.Builder(mContext);

		Intent intent = MainActivity.createNotifyIntent(mContext, detail.getId());

		// A deal id that is not a number leaves id at 0, so all such deals share request code and
		// notification id 0 and overwrite each other.
		int id = 0;
		try {
			id = Integer.parseInt(detail.getId());
		} catch (Exception e) {
			LogMgr.e("Integer.parseInt error");
		}
		// Using the deal id as request code keeps the PendingIntents of different deals apart; a
		// repeat for the same deal refreshes the existing one's extras.
		rb.setContentIntent(PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		rb.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher));
		rb.setSmallIcon(R.drawable.ic_launcher_small);
		rb.setTicker("你关注的折扣还有5分钟就开卖了，点击立即查看");
		rb.setContentTitle("你关注的折扣还有5分钟就开卖了，点击立即查看");
		rb.setContentText(detail.getTitle());

		// Auto-cancel removes the notification once tapped; DEFAULT_ALL turns on the default
		// sound, vibration and lights.
		rb.setAutoCancel(true);
		rb.setDefaults(Notification.DEFAULT_ALL);

		Notification notify = rb.build();
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notify);
	}

	public void notifyByUrl(NotifyLocal bean) {

		NotificationCompat.Builder rb = new NotificationCompat.Builder(mContext);

		Intent intent = MainActivity.createNotifyUrlIntent(mContext, bean.getUrl());

		// The bean id is both request code and notification id; startLocalNotifiByUrl uses 1 for
		// URL reminders and a product id when fetching followed items.
		rb.setContentIntent(PendingIntent.getActivity(mContext, bean.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT));

		rb.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher));
		rb.setSmallIcon(R.drawable.ic_launcher_small);
		rb.setTicker("穷游最世界");
		rb.setContentTitle("穷游最世界");
		rb.setContentText("你关注的抢购产品即将开售了！点击查看");

		rb.setAutoCancel(true);
		rb.setDefaults(Notification.DEFAULT_ALL);

		Notification notify = rb.build();
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(bean.getId(), notify);
	}

	/**
	 * 清空所有通知
	 */
	public void cancelAll() {
		mNotificationManager.cancelAll();
	}

	/**
	 * 为关注的折扣开启定时提醒，以折扣Id作为定时器id
	 */
	public static void start_Notifi(Context context, long notifi_time, boolean cancelBefore, DealDetail detail) {
		Intent intent = new Intent(context, PushMessageAlarmer.class);
		intent.putExtra("detail", detail);

		// Same fallback to 0 as notifyDetail, so for a given deal the alarm id and the
		// notification id agree.
		int id = 0;
		try {
			id = Integer.parseInt(detail.getId());
		} catch (Exception e) {
			LogMgr.e("Integer.parseInt error");
		}
		NotifiAlarmerUtil.start(intent, notifi_time, cancelBefore, id);
	}

	/**
	 * 开启一个定时器来做本地通知
	 * 
	 * @param notifiId
	 *            url提醒使用1，获取关注时使用产品Id
	 */
	public static void startLocalNotifiByUrl(Context context, int notifiId, long notifi_time, String url) {
		Intent intent = new Intent(context, PushMessageAlarmer.class);
		NotifyLocal bean = new NotifyLocal();
		bean.setId(notifiId);
		bean.setUrl(url);
		intent.putExtra("localNotify", bean);
		// Even with cancelBefore false, AlarmManager.set replaces an earlier alarm that has the
		// same id and an equal intent.
		NotifiAlarmerUtil.start(intent, notifi_time, false, notifiId);
	}

	/**
	 * 取消id为1的url提醒
	 */
	public static void cancelPushNew(Context context) {

		// A bare intent matches the alarm set by startLocalNotifiByUrl with id 1, because the
		// extras are ignored when PendingIntents are compared.
		NotifiAlarmerUtil.cancel(new Intent(context, PushMessageAlarmer.class), 1);
	}
}
