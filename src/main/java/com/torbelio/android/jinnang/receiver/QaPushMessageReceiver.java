/*
 * Receives push messages from the Xiaomi push SDK and turns pass-through messages into a system
 * notification. onReceiveMessage parses the JSON content into a QaPushMessage, hands it to
 * sendPushNotification, which calls buildPushNotify and posts the result. A message that fails to
 * parse, or lacks a usable uri or message id, produces no notification. startMiPushServer
 * registers with the SDK only from the main process. After a successful register result, the
 * device subscribes to the "all" topic and sets its alias to the device IMEI. reportMessageClicked
 * reports taps back to the SDK by message id.
 */
package com.torbelio.android.jinnang.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.bean.main.QaPushMessage;
import com.torbelio.android.jinnang.utils.QaUrlUtil;
import com.torbelio.android.jinnang.DeviceCons;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

/**
 * 描述：小米推送消息接收器, 处理接收到的消息
 */
public class QaPushMessageReceiver extends PushMessageReceiver {

	// 接收服务器推送的透传消息
	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		if (LogMgr.isDebug()) {
			LogMgr.i(getTag(), "onReceiveMessage is called. " + message.toString());
		}

		// 发送通知消息
		sendPushNotification(context, praseMiPushMessage(message));
	}

	// 接收客户端向服务器发送命令消息后返回的响应
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

		if (LogMgr.isDebug()) {
			LogMgr.i("QaPushMessageReceiver", "onReceiveRegisterResult is called. " + message.toString());
		}

		if (message != null) {
			String command = message.getCommand();
			List<String> arguments = message.getCommandArguments();
			if ("register".equals(command)) {
				// Only a register command with result code 0 leads to the topic subscription and
				// alias setup; any other command or code is ignored.
				if (message.getResultCode() == 0L) {
					registerMiPushInfo(context);
					if (LogMgr.isDebug()) {
						// The first command argument of a successful register result is logged as
						// the registration id.
						LogMgr.i("QaPushMessageReceiver", "rid = " + arguments.get(0));
					}
				}
			}
		}
	}

	// 订阅Topic, 设置别名, 用于推送
	private void registerMiPushInfo(Context context) {
		// Failures in subscribing or setting the alias are swallowed and logged only in debug
		// builds, so registration still counts as done.
		try {
			// 订阅topic
			MiPushClient.subscribe(context, "all", null);

			// 设置别名
			MiPushClient.setAlias(context, DeviceCons.DEVICE_IMEI, null);

		} catch (Exception e) {
			if (LogMgr.isDebug()) {
				LogMgr.e(getTag(), "onCommandResult error: " + e.getMessage());
			}
		}
	}

	// 解析小米推送消息
	private QaPushMessage praseMiPushMessage(MiPushMessage message) {
		// Any parse problem returns null, which sendPushNotification skips without posting
		// anything: invalid JSON, or any of the four keys missing, since getString throws on
		// absent keys. For example, {"title":"A","message":"B","type":"t"} with no "uri" gives
		// null.
		QaPushMessage qaPushMessage = null;
		try {
			qaPushMessage = new QaPushMessage();
			JSONObject jsonObj = new JSONObject(message.getContent());
			qaPushMessage.setTitle(jsonObj.getString("title"));
			qaPushMessage.setMessage(jsonObj.getString("message"));
			qaPushMessage.setType(jsonObj.getString("type"));
			qaPushMessage.setUri(jsonObj.getString("uri"));

			// messageId 用于点击统计
			qaPushMessage.setMessageId(message.getMessageId());
		} catch (Exception e) {
			if (LogMgr.isDebug()) {
				LogMgr.e(getTag(), "praseMiPushMessage error: " + e.getMessage());
			}
			qaPushMessage = null;
		}

		return qaPushMessage;
	}

	/**
	 * 发送通知消息, 显示在系统通知栏上
	 */
	public static void sendPushNotification(Context context, QaPushMessage pushMessage) {
		// A null message is dropped silently, and exceptions from building or posting are caught,
		// so a bad push never reaches the caller.
		if (pushMessage != null) {
			try {
				Notification notify = buildPushNotify(context, pushMessage);
				// The fixed notification id 0 means each new push replaces whichever push
				// notification is still shown.
				if (notify != null) {
					// 显示通知
					((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notify);
				}
			} catch (Exception e) {
				if (LogMgr.isDebug()) {
					LogMgr.e(getTag(), "sendPushNotification error: " + e.getMessage());
				}
			}
		}
	}

	// 创建通知
	private static Notification buildPushNotify(Context context, QaPushMessage pushMessage) {
		Notification notification = null;
		String uri = pushMessage.getUri();
		String messageId = pushMessage.getMessageId();

		if (LogMgr.isDebug()) {
			LogMgr.d(getTag(), "sendPushNotification uri = " + uri + ", msg id = " + messageId);
		}

		// 只处理可以识别的uri
		if (!TextUtil.isEmptyTrim(uri) && !TextUtil.isEmpty(messageId)) {
			// Only remote uris, as judged by QaUrlUtil, or uris with the app's custom scheme
			// prefix are shown; anything else yields no notification.
			if (QaUrlUtil.isRemoteUri(uri) || uri.startsWith("qyer://")) {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

				// 关联通知意图处理
				Intent intent = MainActivity.getIntentByPush(context, uri, messageId);
				// With request code 0 and FLAG_UPDATE_CURRENT, a matching pending broadcast is
				// reused with its extras replaced by the latest push, so tapping opens the newest
				// uri.
				builder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

				// 通知内容
				builder.setSmallIcon(R.drawable.ic_qyer_white_60);
				builder.setTicker(pushMessage.getTitle());
				builder.setContentTitle(pushMessage.getTitle());
				builder.setContentText(pushMessage.getMessage());
				builder.setAutoCancel(true);

				// 默认的声音、震动和灯光
				builder.setDefaults(Notification.DEFAULT_ALL);
				notification = builder.build();
			}
		}
		return notification;
	}

	/**
	 * 启动小米推送服务
	 */
	public static void startMiPushServer(Context context) {
		// Registration happens only when shouldInit confirms this is the main process, so the SDK
		// is not registered again from other processes of the app.
		if (shouldInit(context)) {
			MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		}
	}

	/**
	 * 收到通知后，使用该方法统计通知的点击数据
	 */
	public static void reportMessageClicked(Context context, String messageId) {
		MiPushClient.reportMessageClicked(context, TextUtil.filterNull(messageId));
	}

	// 只在主进程中初始化推送
	private static boolean shouldInit(Context context) {
		try {
			ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			// Returns true only if some running process has this pid and a name equal to the
			// package name, which is the main process. Any exception falls through to false, so
			// registration is skipped.
			List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
			String mainProcessName = context.getPackageName();
			int myPid = android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processInfos) {
				if (info.pid == myPid && mainProcessName.equals(info.processName)) {
					return true;
				}
			}
		} catch (Exception e) {
			if (LogMgr.isDebug()) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private static String getTag() {
		// The log tag uses the simple name of QaPushMessage, not of this receiver.
		return QaPushMessage.class.getSimpleName();
	}
}
