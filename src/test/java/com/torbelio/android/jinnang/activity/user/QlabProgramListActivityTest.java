/*
 * Starts the stub server in a field initializer, and JUnit builds a new test instance for each
 * test method, so each test gets its own server. The test opens QlabProgramListActivity from the
 * intent its startActivity records. It advances the main looper in 100 ms steps until the adapter
 * has data, then expects two programs and the group title.
 */
package com.torbelio.android.jinnang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torbelio.android.jinnang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.backend.BackendServer;

/** The lab page lists the programs of the server's lab config under the group's title. */
@RunWith(RobolectricTestRunner.class)
public class QlabProgramListActivityTest {

    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLabPageListsItsPrograms() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QlabProgramListActivity.startActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        QlabProgramListActivity page = Robolectric.buildActivity(QlabProgramListActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // idleFor moves the main looper's clock forward 100 ms and runs whatever becomes due, so
        // delayed posts also run. The loop asserts the 10000 ms limit on each pass.
        while (page.getAdapter().getData().isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Exactly two programs are expected once any data has arrived.
        assertEquals(2, page.getAdapter().getData().size());
        assertEquals("穷游实验室", ((TextView) page.findViewById(R.id.programT)).getText().toString());
    }
}
