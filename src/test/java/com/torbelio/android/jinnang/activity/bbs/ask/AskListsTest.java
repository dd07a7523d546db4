/*
 * Checks two question lists against the stub backend: the list for a city and the list of a user's
 * own questions. Each test starts the screen through its static starter on a plain host, builds it
 * from the captured intent, waits for the rows the server returns, and compares titles.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The questions about a city, and the questions a user asked. */
@RunWith(RobolectricTestRunner.class)
public class AskListsTest {

    /**
     * Started before each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        // The loop polls the condition and drains the main looper each round, so callbacks and
        // responses posted to it can run. It fails with "timed out" as soon as ten seconds have
        // passed, rather than hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private static List<String> titles(BaseHttpRvActivityEx<?> page, int rows) {
        RecyclerView list = page.getRecyclerView();
        // Waits for exactly the given number of rows, so a partly filled list is never read; the
        // cast means both screens' adapters must be BaseRvAdapter instances.
        waitFor(() -> list.getAdapter() != null && ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseRvAdapter<?, ?>) list.getAdapter()).getData()) {
            // Every item is cast to ASKItem; any other row type would throw ClassCastException.
            titles.add(((ASKItem) item).getTitle());
        }
        return titles;
    }

    @Test
    public void cityQuestionsAreTheQuestionsAboutTheCity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AskListMainActivity.startActivityByCity(host, "101", "东京");
        Intent intent = shadowOf(host).getNextStartedActivity();
        AskListMainActivity page = Robolectric.buildActivity(AskListMainActivity.class, intent).setup().get();
        // City 101 has three questions; two are checked by title, and only membership is asserted,
        // not order.
        List<String> titles = titles(page, 3);
        assertTrue(titles.contains("东京地铁一日券划算吗？"));
        assertTrue(titles.contains("东京住新宿还是银座？"));
        // The title bar text is built from the city name passed to the starter.
        assertEquals("东京的问答", page.getTitleTextView().getText().toString());
    }

    @Test
    public void myQuestionsAreTheOnesTheUserAsked() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserAskActivity.startActivityByUserSelf(host, "1002");
        Intent intent = shadowOf(host).getNextStartedActivity();
        UserAskActivity page = Robolectric.buildActivity(UserAskActivity.class, intent).setup().get();
        // User 1002's list holds exactly two questions.
        List<String> titles = titles(page, 2);
        assertTrue(titles.contains("东京地铁一日券划算吗？"));
        assertTrue(titles.contains("东京住新宿还是银座？"));
    }
}
