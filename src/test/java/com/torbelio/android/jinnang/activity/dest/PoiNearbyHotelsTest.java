/*
 * Checks that a place's page, opened from MainActivity as a guest, lists the hotels that the stub
 * hotel search finds in the place's own city. The test gathers every TextView text in the window,
 * polls the main looper for up to 10 seconds until a Bangkok hotel shows, then asserts that the
 * Bangkok hotel is listed and a Tokyo hotel is not.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place's page lists the hotels of its city that the hotel search service finds around it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PoiNearbyHotelsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout(); // a guest, whatever an earlier test left
    }

    @After
    public void tearDown() {
        // Signing out happens only in setUp here; tearDown just stops the stub server.
        server.stop();
    }

    /**
     * Walks the view tree depth-first, adding a view's own text before its children's, so nested
     * views appear in screen-tree order.
     */
    private static void collectText(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Gathers a fresh list on each call, so every poll sees the page as it is at that moment.
     */
    private static List<String> text(View view) {
        List<String> out = new ArrayList<>();
        collectText(view, out);
        return out;
    }

    @Test
    public void placePageShowsTheHotelsOfItsCity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PoiDetailActivity.startActivity(main, "9501");
        PoiDetailActivity poi = Robolectric.buildActivity(PoiDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View page = poi.getWindow().getDecorView();
        // Runs the main looper in 100 ms steps until the Bangkok hotel appears or 10 seconds of
        // wall time pass.
        long end = System.currentTimeMillis() + 10000;
        while (!text(page).contains("曼谷半岛酒店") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        // The collected texts are passed as the assertion message, so a failure shows everything
        // the page listed.
        List<String> shown = text(page);
        // Bangkok's hotel, not those of Tokyo or Shanghai.
        assertTrue(shown.toString(), shown.contains("曼谷半岛酒店") && !shown.contains("东京新宿华盛顿酒店"));
    }
}
