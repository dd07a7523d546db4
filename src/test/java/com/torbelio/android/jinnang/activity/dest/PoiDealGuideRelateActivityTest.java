/*
 * Checks that a guide's place list shows the city's deals above it and narrows to one place when a
 * header category is tapped. The page is launched through its own start method, as a guest,
 * against a fresh stub backend. The places and the deal title load separately, so the test waits
 * for each one on its own.
 */
package com.torbelio.android.jinnang.activity.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A guide's places with the city's deals on top; a category of the header narrows the places. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PoiDealGuideRelateActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout(); // a guest, whatever an earlier test left
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the main looper in 100 ms steps until the condition holds or 10 seconds pass, then
     * asserts it.
     */
    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Strips the header wrapper, so the counts and positions used in these checks cover places
     * only.
     */
    private static ListAdapter rows(PoiDealGuideRelateActivity page) {
        ListAdapter adapter = page.getListView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Inflates a fresh row for the position and reads its Chinese name text.
     */
    private static String name(PoiDealGuideRelateActivity page, int position) {
        return ((TextView) rows(page).getView(position, null, page.getListView()).findViewById(R.id.tvCnName)).getText().toString();
    }

    @Test
    public void guidePlacesAndDealsShowAndACategoryNarrowsThem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PoiDealGuideRelateActivity.startActivity(host, "city", "101", "东京", "301", "东京");
        PoiDealGuideRelateActivity page = Robolectric.buildActivity(PoiDealGuideRelateActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Four places load first; the deal title is filled by a separate answer, so the test waits
        // for it too.
        idleUntil(() -> rows(page).getCount() == 4);
        idleUntil(() -> "东京5日自由行 含往返机票".equals(((TextView) page.findViewById(R.id.tvTitle1)).getText().toString()));
        ViewGroup categories = page.findViewById(R.id.aclDiv);
        // The header holds three category views, and the first one starts out selected.
        assertEquals(3, categories.getChildCount());
        assertTrue(categories.getChildAt(0).isSelected());

        categories.getChildAt(1).performClick();

        // After the second category is tapped, the list reloads down to a single place.
        idleUntil(() -> rows(page).getCount() == 1);
        assertEquals("筑地场外市场", name(page, 0));
    }
}
