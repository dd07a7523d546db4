/*
 * Robolectric tests of push handling. A message is delivered by broadcasting the push SDK's
 * receive action to this app's package, carrying a MiPushMessage whose content is JSON with a
 * title, message, type and uri. After the main looper drains, the tests read the posted
 * notification and take the intent saved in its content PendingIntent. They then build
 * MainActivity with that intent to see which screen it starts next. A stub backend runs for each
 * test and is stopped afterwards.
 */
package com.torbelio.android.lastminute.mipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** A pushed message reaches the app's push receiver, shows a notification, and a tap on it opens its deal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class QyerPushMessageReceiverTest {

    /**
     * A fresh backend for each test instance, stopped in tearDown.
     */
    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /** The app's start registers it with the push service (in its main process), so that pushes can reach the receiver. */
    @Test
    public void theAppsStartRegistersForPushes() {
        // MiPushClient.calls() lists the calls the app made, and application start must have
        // issued register with the configured app id.
        assertTrue(MiPushClient.calls().contains("register:YOUR_MI_PUSH_APP_ID"));
    }

    @Test
    public void aPushedDealIsNotifiedAndItsTapOpensTheDeal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String content = "{\"title\":\"限时特价\",\"message\":\"东京5日自由行\",\"type\":\"1\",\"uri\":\"lastminute://detail?id=5001\"}";
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("m1", content)));
        // Draining the looper runs the receiver and anything it posts before the notification is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("限时特价", shadowOf(notification).getContentTitle().toString());

        // The intent saved in the content PendingIntent is what a tap delivers, so MainActivity is
        // built with it directly.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        // MainActivity forwards to the deal's screen, and that intent is captured before the
        // activity is torn down.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        controller.get().finish(); // left as a user leaves it: its pages' requests end with it
        // Taking the controller through destroy ends the activity inside the test.
        controller.pause().stop().destroy();
        assertEquals(DealDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id from the uri's query, 5001, arrives as the deal id extra.
        assertEquals("5001", next.getStringExtra("EXTRA_STRING_DEAL_ID"));
    }

    /** Both apps' receivers stand for the push action: a web page's push is the running app's notification alone. */
    @Test
    public void aPushedWebPageIsThisAppsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        String content = "{\"title\":\"周末特卖\",\"message\":\"海岛专场\",\"type\":\"2\",\"uri\":\"http://127.0.0.1/z/sale.html\"}";
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("m3", content)));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification means the push was shown once.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("周末特卖", shadowOf(notification).getContentTitle().toString());
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // A tap on a web page push still goes to MainActivity.
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
    }

    @Test
    public void aPushedTopicOpensTheDealsItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The topic uri carries a title, content, a comma-separated id list and a picture URL as
        // query parameters.
        String content = "{\"title\":\"专题\",\"message\":\"海岛特卖\",\"type\":\"1\","
                + "\"uri\":\"lastminute://topic?title=海岛&content=特卖&id=5001,5002&pic=http://127.0.0.1/t.png\"}";
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("m2", content)));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tapped = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        controller.get().finish(); // left as a user leaves it: its pages' requests end with it
        controller.pause().stop().destroy();
        assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
        // The id list is passed on whole, commas included, not split into separate ids.
        assertEquals("5001,5002", next.getStringExtra("ids"));
        assertEquals("http://127.0.0.1/t.png", next.getStringExtra("pic"));
    }
}
