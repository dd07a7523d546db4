/*
 * Opens the guide read screen for city 101 from a plain host activity and checks, against a local
 * BackendServer, that the pager receives three pages. It also checks that the title and the page
 * counter follow the current page. Tapping the title opens an ExListPopWindow; clicking the third
 * row moves the pager and updates both texts. Waiting is done by idleUntil, which advances the
 * main looper in 100 ms steps.
 */
package com.torbelio.android.jinnang.activity.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalor.window.pop.ExListPopWindow;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A city's useful-info pages from the server, one a page; the title's drop-down list jumps to a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class DestGuideReadActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Advances the main looper 100 ms at a time, yielding so the server's threads can answer,
     * until the condition holds or 10 s of wall time pass. The final assert fails the test if the
     * condition never held.
     */
    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void cityPagesShowAndTheTitleListJumps() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DestGuideReadActivity.startActivityForCity(host, "101");
        DestGuideReadActivity read = Robolectric.buildActivity(DestGuideReadActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ViewPager pages = read.findViewById(R.id.vpInfo);
        // The adapter's count reaches 3 only once the server's pages have arrived.
        idleUntil(() -> pages.getAdapter().getCount() == 3);
        TextView title = read.getTitleBarMidTextView();
        assertEquals("交通", title.getText().toString());
        // The counter shows position plus one over the count: 1 / 3 on page 0, and 3 / 3 on page
        // 2.
        assertEquals("1 / 3", ((TextView) read.findViewById(R.id.tvPageNum)).getText().toString());

        title.performClick();
        // Idling runs the queued work that shows the popup, so the latest popup window can then be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView titles = ((ExListPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getListView();
        // The view the adapter makes for position 2 is clicked directly, so the jump comes from
        // that row's own click handling.
        titles.getAdapter().getView(2, null, titles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getCurrentItem());
        assertEquals("美食", title.getText().toString());
        assertEquals("3 / 3", ((TextView) read.findViewById(R.id.tvPageNum)).getText().toString());
    }
}
