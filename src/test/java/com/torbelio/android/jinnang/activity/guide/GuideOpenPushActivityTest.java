/*
 * Drives the notification prompt through Robolectric, with a plain activity standing in for the
 * chat page or a post page. The prompt's static starter queues an intent on that activity, and the
 * prompt itself is built from the intent. The test then checks the text shown, the one-week quiet
 * period written to the common preferences, and what each button does. The chat case is started
 * with a request code and read back at once. The post case is first checked to start nothing, and
 * the order of its steps decides which outcome each check sees.
 */
package com.torbelio.android.jinnang.activity.guide;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The prompt to turn on notifications, as the chat page and the post pages open it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class GuideOpenPushActivityTest {

    /** The app's preferences outlive one test (QaApplication keeps them): start with the prompt not yet shown. */
    @Before
    public void setUp() {
        // Enabled before any prompt is built, since both tests click the prompt's bound buttons.
        ButterKnifeClicks.enable();
        QaApplication.getCommonPrefs().openOpenPushPop();
    }

    @Test
    public void chatPromptOpensTheNotificationSettingsAndWaitsAWeek() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        GuideOpenPushActivity.startActivityForResult(chat, 9, OpenPushType.CHAT);
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        GuideOpenPushActivity prompt = Robolectric.buildActivity(GuideOpenPushActivity.class, intent).setup().get();

        assertEquals("不想错过私信消息？\n打开通知吧", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(QaApplication.getCommonPrefs().isOpenPushPopInThePast7days());
        // The next allowed time is kept in seconds: now in seconds plus 604800, which is 7 × 24 ×
        // 3600, one week.
        long weekLater = System.currentTimeMillis() / 1000 + 604800;
        // A 60-second margin absorbs the time between the prompt writing the value and this line
        // reading the clock.
        assertTrue(Math.abs(QaApplication.getCommonPrefs().getOpenPushNextTime() - weekLater) < 60);

        // Tapping open starts the system's per-app notification settings, then finishes the prompt
        // with RESULT_OK for the chat page's request.
        prompt.findViewById(R.id.tv_open_push).performClick();
        Intent settings = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertTrue(prompt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
    }

    @Test
    public void postPromptShowsOnlyWithNotificationsOffAndNotInTheLastWeek() {
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // With notifications already enabled, the post starter queues no intent on the caller.
        shadowOf(nm).setNotificationsEnabled(true);
        GuideOpenPushActivity.startActivity(post, OpenPushType.FIRST_SUPPORT);
        assertNull(shadowOf(post).getNextStartedActivity());

        shadowOf(nm).setNotificationsEnabled(false);
        GuideOpenPushActivity.startActivity(post, OpenPushType.FIRST_SUPPORT);
        Intent intent = shadowOf(post).getNextStartedActivity();
        GuideOpenPushActivity prompt = Robolectric.buildActivity(GuideOpenPushActivity.class, intent).setup().get();
        assertEquals("打开推送通知，\n更多旅行信息第一时间告诉你！", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());

        // Skipping finishes the prompt without starting the settings page.
        prompt.findViewById(R.id.tv_pass).performClick();
        assertTrue(prompt.isFinishing());
        assertNull(shadowOf(prompt).getNextStartedActivity());
        // The prompt has just been shown, which counts for the week, so a second start queues
        // nothing even with notifications still off.
        GuideOpenPushActivity.startActivity(post, OpenPushType.FIRST_SUPPORT);
        assertNull(shadowOf(post).getNextStartedActivity());
    }
}
