/*
 * Checks the standalone my page. It is started through its static helper from a plain host
 * activity, rebuilt from the recorded intent, and expected to host the my-tab fragment in its
 * container. Its title-bar settings icon and its message widget each start their own activity,
 * which is read back from the shadow's recorded intents.
 */
package com.torbelio.android.jinnang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.UserDetailFragment;
import com.torbelio.android.jinnang.activity.setting.SettingActivity;
import com.torbelio.android.jinnang.activity.user.message.UserMessageCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** The my page as a screen of its own: it hosts the my tab's page, and its title bar opens the settings and the messages. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

    /**
     * A field initializer, so each test instance starts its own server; JUnit builds a new
     * instance for each test method.
     */
    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    @Test
    public void theMyPageOpensTheSettingsAndTheMessages() {
        // Signed out so the page opens with no session, whatever an earlier test left.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserDetailActivity.startActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // Runs the posted fragment transaction so the container holds its fragment before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof UserDetailFragment);

        page.getTitleRightView().findViewById(R.id.ivUserDetailSetting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The widget field is read directly; clicking its content view must open the message
        // center.
        page.mWebMessageWidget.getContentView().performClick();
        assertEquals(UserMessageCenterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
