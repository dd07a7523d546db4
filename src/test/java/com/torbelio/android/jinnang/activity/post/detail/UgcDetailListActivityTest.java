package com.torbelio.android.jinnang.activity.post.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.post.UgcDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.backend.BackendServer;

/** A note opened in the detail list, as the feed opens it (UgcIntentHelper.getBaseIntent), shows it first, then the others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UgcDetailListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheOpenedPostFirstThenTheOthers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(UgcIntentHelper.getBaseIntent(host, "3002", false, null));
        Intent started = shadowOf(host).getNextStartedActivity();
        UgcDetailListActivity activity = Robolectric.buildActivity(UgcDetailListActivity.class, started).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (activity.getUgcListAdapter().getData().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        List<UgcDetail> shown = activity.getUgcListAdapter().getData();
        assertTrue(shown.size() > 1);
        assertEquals("3002", shown.get(0).getId());
        for (UgcDetail other : shown.subList(1, shown.size())) {
            assertTrue(!"3002".equals(other.getId()));
        }
    }
}
