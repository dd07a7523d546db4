/*
 * Drives FeedBackActivity from the intent that its own startActivityForJn builds on a plain host
 * activity. The test clicks the toolbar's send text and checks the stub server's "feedback" store.
 * The entry count is taken before the page opens, so the new entry sits at that index, whatever
 * the store already held. A whitespace-only text must add nothing and leave the page open.
 */
package com.torbelio.android.jinnang.activity.setting;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torbelio.android.jinnang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Feedback from a guide's page reaches the server with what the page filled in; an empty text is not sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike a plain polling loop, this one asserts "timed out" on each pass and has no final
     * assert, because it returns only when the condition holds. Its limit is 10000 ms.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private FeedBackActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host only records the intent, so the activity built from it gets the real factory
        // method's extras. The test expects the fifth argument to arrive on the server as content
        // and the first as jn_name.
        FeedBackActivity.startActivityForJn(host, "东京锦囊", 0, "12", "第12页的地址过期了");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
    }

    @Test
    public void feedbackOfAGuidePageIsSent() {
        // The count is taken before opening, so the test does not depend on entries left by
        // earlier runs.
        int before = server.store().list("feedback").size();
        FeedBackActivity page = open();
        clickSend(page);
        waitFor(() -> server.store().list("feedback").size() == before + 1);
        assertEquals("第12页的地址过期了", server.store().list("feedback").get(before).getString("content"));
        assertEquals("东京锦囊", server.store().list("feedback").get(before).getString("jn_name"));
        // After a successful send, the page is expected to finish.
        waitFor(page::isFinishing);
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        int before = server.store().list("feedback").size();
        FeedBackActivity page = open();
        ((EditText) page.findViewById(R.id.etContent)).setText("  ");
        clickSend(page);
        // Runs the pending main-looper tasks once before checking that the count stayed the same.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.store().list("feedback").size());
        assertTrue(!page.isFinishing());
    }

    /**
     * Finds the send control by its text among the toolbar's direct children, not by id, and
     * clicks the first match. It throws AssertionError when no child carries that text.
     */
    private static void clickSend(FeedBackActivity page) {
        android.view.ViewGroup bar = page.getToolbar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            android.view.View child = bar.getChildAt(i);
            if (child instanceof android.widget.TextView && "发送".contentEquals(((android.widget.TextView) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no send button");
    }
}
