/*
 * Posts chat notifications and keeps a running unread count for each notification in a static
 * SparseIntArray. Keys are the notification ids: clientId.hashCode() for a private session, and
 * the fixed ids 101 and 102 for the chat room and discussion group. Each show method adds one to
 * its key's count, then posts a notification under that id with the count as its number, replacing
 * the previous one. The reset methods set a key's count back to zero. clearNotification only
 * cancels the visible notification and leaves its count unchanged.
 */
package com.torbelio.android.jinnang.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.SparseIntArray;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.manager.onway.DBManager;

public class NotificationUtil {

    /**
     * 聊天室, 讨论组推送通知ID
     */
    private static final int ID_CHAT_ROOM = 101;
    /**
     * The chat room and discussion group each use one fixed id, so all their topics share one
     * notification and one count.
     */
    private static final int ID_CHAT_DISCUSS = 102;


    /**
     * SparseIntArray.get returns 0 for a missing key, so the first notification for any id shows
     * 1. The counts live only in process memory.
     */
    private static final SparseIntArray mSessionCount = new SparseIntArray();

    public static void resetSessionNotificationCount(String remoteClientId) {
        mSessionCount.put(remoteClientId.hashCode(), 0);
    }

    public static void resetRoomNotificationCount() {
        mSessionCount.put(ID_CHAT_ROOM, 0);
    }

    public static void resetDiscussNotificationCount() {
        mSessionCount.put(ID_CHAT_DISCUSS, 0);
    }

    /**
     * 显示消息通知 , 点击跳到聊天窗口
     */
    public static void showSessionNotification(Context context, DBManager.Chat chat) {
        if (context != null && chat != null && chat.user != null) {
            Intent intent = MainActivity.getIntentByChatSession(context, chat.user.clientId, chat.user.username, chat.user.userAvatar);
            // Type 1 prefixes the sender's username to the text; the push variant below uses type
            // 2 and shows the text alone.
            NotificationUtil.initNotification(context, intent, chat, 1);
        }
    }

    /**
     * 显示消息通知, from push
     */
    public static void showSessionNotificationFromPush(Context context, DBManager.Chat chat) {
        if (context != null && chat != null && chat.user != null) {
            Intent intent = MainActivity.getIntentByChatSession(context, chat.user.clientId, chat.user.username, chat.user.userAvatar);
            NotificationUtil.initNotification(context, intent, chat, 2);
        }
    }

    public static void showChatroomNotificationFromPush(Context context, String contentText, String topicId) {
        if (context != null) {
            mSessionCount.put(ID_CHAT_ROOM, mSessionCount.get(ID_CHAT_ROOM) + 1);
            NotificationUtil.initNotification(context, MainActivity.getIntentChatRoom(context, topicId), contentText, ID_CHAT_ROOM);
        }
    }

    public static void showDiscussNotificationFromPush(Context context, String contentText, String topicId) {
        if (context != null) {
            // Unread flags for the discussion are saved to preferences before the notification is
            // posted.
            QaApplication.getBbsPrefs().setHasDiscussMsg(topicId, true);
            QaApplication.getBbsPrefs().setHasDiscussUnreadMsg(true);
            mSessionCount.put(ID_CHAT_DISCUSS, mSessionCount.get(ID_CHAT_DISCUSS) + 1);
            NotificationUtil.initNotification(context, MainActivity.getIntentDiscuss(context, topicId), contentText, ID_CHAT_DISCUSS);
        }
    }

    // type 为 1 时在内容前加上用户名
    private static void initNotification(Context context, Intent intent, DBManager.Chat chat, int type) {
        // One id per client: a third unreset message from the same clientId replaces the earlier
        // notification and shows number 3.
        int id = chat.user.clientId.hashCode();
        mSessionCount.put(id, mSessionCount.get(id) + 1);

        // Type 1 produces "username：content"; any other type uses the content unchanged.
        initNotification(context, intent, type == 1 ? chat.user.username + "："+ chat.contentText : chat.contentText, id);
    }

    private static void initNotification(Context context, Intent intent, String contentText, int id) {
        // Using the notification id as the PendingIntent request code gives each session, and the
        // room and discussion, its own pending intent, and FLAG_UPDATE_CURRENT refreshes its
        // extras.
        Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_qyer_white_60)
                .setTicker(context.getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setNumber(mSessionCount.get(id))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(contentText)
                .build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }

    public static void clearNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
