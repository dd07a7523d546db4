package com.torbelio.android.lastminute.mipush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

public class QyerPushMessageReceiver extends PushMessageReceiver {

	//轻游主url schema
	private static final String PROTOCOL_LASTMINUTE = "lastminute://";
	private static final String PROTOCOL_URL = "http://";

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage cmdMessage) {
		if (Logger.isDebug()) {
			Logger.info("LastMinute: QyerPushMessageReceiver : onCommandResult", cmdMessage.toString());
		}
		String command = cmdMessage.getCommand();
		List<String> arguments = cmdMessage.getCommandArguments();
		// The follow-up calls run only for a "register" command whose result code is 0; every other
		// command result is only logged, and only in debug builds.
		if ("register".equals(command) && cmdMessage.getResultCode() == 0) {
			// These calls repeat on every successful registration result, so the topic
			// subscription and the IMEI alias are set again each time.
			MiPushClient.subscribe(context, "all", null);
			MiPushClient.setAlias(context, DeviceUtil.getImei(), null);

			// The registration id and alias come from the first and second command arguments when
			// present; a shorter or null list gives null, and both values are only logged.
			String regId = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
			String alias = (arguments != null && arguments.size() > 1) ? arguments.get(1) : null;
			if (Logger.isDebug()) {
				Logger.info("LastMinute: QyerPushMessageReceiver : onCommandResult", command + "==== regId: " + regId + "===== alias: " + alias);
			}
		}
	}

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		if (Logger.isDebug()) {
			Logger.info("LastMinute: QyerPushMessageReceiver : onReceiveMessage", message.toString());
		}
		PushMessage pushMessage = parseMiPushMessage(message);
		if (pushMessage != null) {
			sendMiPushNotification(context, pushMessage);
		}
	}

	/**
	 * Returns null if message.getContent() is not JSON or lacks any of title, message, type or uri, because
	 * getString throws on a missing key; the caller then shows nothing.
	 */
	private PushMessage parseMiPushMessage(MiPushMessage message) {
		PushMessage msg = null;
		try {
			msg = new PushMessage();
			JSONObject jsonObject = new JSONObject(message.getContent());
			msg.setTitle(jsonObject.getString("title"));
			msg.setMessage(jsonObject.getString("message"));
			msg.setType(jsonObject.getString("type"));
			msg.setUri(jsonObject.getString("uri"));
			msg.setMessageId(message.getMessageId());
		} catch (Exception e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
			msg = null;
		}
		return msg;
	}

	private void sendMiPushNotification(Context context, PushMessage pushMessage) {
		String uri = pushMessage.getUri();
		if (Logger.isDebug()) {
			Logger.info("PushUri", uri);
		}
		if (!StringUtil.isBlank(uri)) {
			pushMessage.getMessageId();

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			if (uri.startsWith(PROTOCOL_URL) || uri.startsWith(PROTOCOL_LASTMINUTE)) {
				// Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier pending intent
				// is reused and its extras are replaced by the newest message's.
				builder.setContentIntent(PendingIntent.getActivity(context, 0, MainActivity.createPushIntent(context, pushMessage),
						PendingIntent.FLAG_UPDATE_CURRENT));
				builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
				builder.setSmallIcon(R.drawable.ic_launcher_small);
				builder.setTicker(pushMessage.getTitle());
				builder.setContentTitle(pushMessage.getTitle());
				builder.setContentText(pushMessage.getMessage());
				builder.setAutoCancel(true);
				// -1 equals Notification.DEFAULT_ALL, which turns on the default sound, vibration
				// and lights.
				builder.setDefaults(-1);
				Notification notification = builder.build();

				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Fixed id 0: each new push replaces the previous one in the shade instead of
				// stacking.
				manager.notify(0, notification);
			}
		}
	}

	/**
	 * PushCenterService calls this on create and again whenever the push service is not found
	 * running. Registration happens only in the main process, while the debug logger is installed
	 * from any process.
	 */
	public static void startMiPushServer(final Context context) {
		if (shouldInit(context)) {
			MiPushClient.registerPush(context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
		}

		if (Logger.isDebug()) {
			if (Logger.isDebug()) {
				Logger.printDebug("====MX3 IMEI: ==" +DeviceUtil.getImei());
			}
			// Each SDK log line is passed on under the tag mi-push; the two-argument form logs the
			// Throwable's message separately at debug level.
			com.xiaomi.mipush.sdk.Logger.setLogger(context, new LoggerInterface() {
				@Override
				public void log(String content, Throwable t) {
					if (Logger.isDebug()) {
						Logger.info("mi-push", "Content:" + content);
						Logger.debug("mi-push", "Throwable:" + t.getMessage());
					}
				}

				@Override
				public void log(String content) {
					if (Logger.isDebug()) {
						Logger.info("mi-push", content);
					}
				}
			});
		}

	}

	/**
	 * A null message id is reported as an empty string.
	 */
	public static void reportMessageClicked(Context context, String messageId) {
		MiPushClient.reportMessageClicked(context,StringUtil.nullToEmpty(messageId));
	}

	/**
	 * Returns true only when a running-process entry has this process's pid and a name equal to
	 * the package name, which is the default main process. Any exception, including one from a
	 * null list, yields false, so registration is skipped.
	 */
	private static boolean shouldInit(Context context) {
		try {
			ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
			String mainProcessName = context.getPackageName();
			int myPid = android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processInfos) {
				if (info.pid == myPid && mainProcessName.equals(info.processName)) {
					return true;
				}
			}
		} catch (Exception e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}
		return false;
	}

	//判断 服务是否开启
	public static boolean isServiceRunning(Context mContext,String className) {
		boolean isRunning = false;
		if(!StringUtil.isEmpty(className)) {
			ActivityManager activityManager = (ActivityManager)
					mContext.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager
					.getRunningServices(Integer.MAX_VALUE);
			if (!(serviceList.size()>0)) {
				return false;
			}
			for (int i=0; i<serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals(className) == true) {
					isRunning = true;
					break;
				}
			}
		}
		return isRunning;
	}


}
