/*
 * Runs the app's own application class and checks its push path. The first test looks for the push
 * registration made at the app's start, as recorded by MiPushClient. The second sends a
 * receive-message broadcast carrying a JSON payload and runs the main looper. It then reads the
 * posted notification and the intent stored in its tap action.
 */
package com.torbelio.android.jinnang.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.main.MainActivityIntentHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pushed message reaches the app's push receiver, which shows it as a notification whose tap carries the push's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class QaPushMessageReceiverTest {

    /** The app's start registers it with the push service (in its main process), so that pushes can reach the receiver. */
    @Test
    public void theAppsStartRegistersForPushes() {
        assertTrue(MiPushClient.calls().contains("register:YOUR_MIPUSH_APP_ID"));
    }

    @Test
    public void aPushedMessageIsNotifiedAndItsTapCarriesItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The payload fields map to the result: title and message become the notification's title
        // and text, and uri travels in the tap intent next to the message id m7.
        String content = "{\"title\":\"新的结伴\",\"message\":\"东京周末美术馆\",\"type\":\"1\",\"uri\":\"qyer://main/type/deal\"}";
        // Limited to the app's package so the broadcast goes to the app's own receiver.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("m7", content)));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts with id 0 and no tag, which is the notification this lookup returns.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("新的结伴", shadowOf(notification).getContentTitle().toString());
        assertEquals("东京周末美术馆", shadowOf(notification).getContentText().toString());
        // The pending intent's saved intent is what a tap would send: it goes to
        // QaPushStartActivityReceiver with the page and the message id as extras.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(QaPushStartActivityReceiver.class.getName(), tapped.getComponent().getClassName());
        assertEquals("qyer://main/type/deal", tapped.getStringExtra(MainActivityIntentHelper.EXTRA_STRING_INTENT_MSG_URL));
        assertEquals("m7", tapped.getStringExtra(MainActivityIntentHelper.EXTRA_STRING_INTENT_MSG_ID));
    }
}
