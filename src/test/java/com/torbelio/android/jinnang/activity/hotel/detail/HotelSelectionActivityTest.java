/*
 * Starts HotelSelectionActivity through its static city launcher from a plain host activity,
 * captures the intent that launcher records, and builds the page from that intent. A stub backend
 * is started before each test and stopped after it. The page loads its hotels asynchronously, so
 * the test polls the main looper until the recycler adapter holds exactly one row. It then checks
 * that row's Chinese hotel name.
 */
package com.torbelio.android.jinnang.activity.hotel.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.hotel.activity.list.HotelFromManager;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A city's must-stay hotels, as a post about a hotel there opens them: only the hotels of its selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class HotelSelectionActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Started before each test and stopped in tearDown, so every test talks to a server of its
        // own.
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for at most five seconds of wall time. Each pass drains the work queued on the
        // main looper, so callbacks posted by background loading can run, then yields to other
        // threads. The final assert fails the test if the condition is still false at the
        // deadline, for example when a list is stuck at zero rows.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void showsTheSelectionHotelsOfTheCity() {
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        HotelSelectionActivity.startActivityByCity(post, "201", "h1", HotelFromManager.from_UgcDetailListActivity_Search);
        // The launcher only records the intent on the host's shadow; the page is not built until
        // the next line.
        Intent intent = shadowOf(post).getNextStartedActivity();
        HotelSelectionActivity page = Robolectric.buildActivity(HotelSelectionActivity.class, intent).setup().get();

        // A one-element array lets the lambda store the adapter, because captured locals must be
        // effectively final. The adapter stays null until the page attaches one, so the null check
        // must come before the size check.
        BaseRvAdapter<?, ?>[] adapter = new BaseRvAdapter<?, ?>[1];
        waitFor(() -> (adapter[0] = (BaseRvAdapter<?, ?>) page.getRecyclerView().getAdapter()) != null
                && adapter[0].getData().size() == 1);
        assertEquals("上海外滩华尔道夫酒店", ((HotelSubItem) adapter[0].getData().get(0)).getCn_name());
    }
}
