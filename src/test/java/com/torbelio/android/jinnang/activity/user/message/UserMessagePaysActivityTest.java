package com.torbelio.android.jinnang.activity.user.message;

import com.torbelio.android.AccountSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The order and coupon messages of the signed-in user: listed newest first, and marked read on the server. */
@RunWith(RobolectricTestRunner.class)
public class UserMessagePaysActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout(); // signed out, here and in the app's user cache
        AccountSignIn.signIn("小王去旅行", "wang2024");
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout(); // no signed-in user is left to the next test
        server.stop();
        QyerUserManager.releaseInstance();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void listsTheUsersPaysMessagesAndMarksThemRead() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserMessagePaysActivity.startActivityForResult(host, 7);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        UserMessagePaysActivity pays = Robolectric.buildActivity(UserMessagePaysActivity.class, intent).setup().get();

        RecyclerView list = pays.getRecyclerView();
        waitFor(() -> list.getAdapter() != null && ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().size() >= 2);
        // The page itself hears the read confirmed (laying the rows out loads the next page, which may post the read
        // again: its answer confirms the read too).
        waitFor(() -> pays.msgReaded);
        assertTrue(server.store().find("notifications", "notification_id", "9001").getBooleanValue("read"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView first = list.getChildAt(0).findViewById(R.id.tvName);
        assertEquals("优惠券", first.getText().toString());
        // The time as the server gives it for the row (1797100000 s, Beijing time), not raw seconds.
        assertEquals("2026-12-13 02:26", ((TextView) list.getChildAt(0).findViewById(R.id.tvTime)).getText().toString());
        assertEquals(2, ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().size());
        assertTrue(!server.store().find("notifications", "notification_id", "9004").getBooleanValue("read"));

        // The page answers OK once the server's confirmation of the read has reached it (it may still be on its way).
        waitFor(() -> {
            pays.finish();
            return shadowOf(pays).getResultCode() == Activity.RESULT_OK;
        });
    }
}
