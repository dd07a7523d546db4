/*
 * Tests a guide category page hosted in a bare FragmentActivity against a stub backend. The test
 * adds the fragment to a container with the expected id. It waits for the list to fill from the
 * server, then lays the list out so its rows exist as child views. It checks one country header
 * and one guide row, and checks that clicking the row starts the detail screen with that guide's
 * id. The stub server is started before and stopped after each test.
 */
package com.torbelio.android.jinnang.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentalor.view.Listview.PinnedHeaderListView;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.backend.BackendServer;

/** A guide category's page: its guides by country from the server; a guide opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class GuideJnAllCategoryPagerFragmentTest {

    /**
     * A fresh stub backend per test, serving the category and guide data the assertions expect.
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

    @Test
    public void listsTheCategorysGuidesByCountryAndOpensOne() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity pager = controller.get();
        FrameLayout container = new FrameLayout(pager);
        // The fragment is added by this container id, so the container must carry it before the
        // transaction runs.
        container.setId(R.id.flContentFragment);
        pager.setContentView(container);
        GuideJnAllCategoryPagerFragment page = GuideJnAllCategoryPagerFragment.newInstance(pager, "1", 0);
        // commitNow attaches the fragment synchronously, so getListView is ready on the next line.
        pager.getSupportFragmentManager().beginTransaction().add(R.id.flContentFragment, page).commitNow();

        PinnedHeaderListView list = page.getListView();
        long end = System.currentTimeMillis() + 10000;
        // The loop polls for up to 10 real seconds, advancing looper time 100 ms per step. It
        // stops once the adapter holds more than the two spacer rows, that is, after the server
        // response has been applied.
        while ((list.getAdapter() == null || list.getAdapter().getCount() <= 2) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        list.measure(0, 0);
        // Without measure and layout the list creates no child views. The 4000-pixel height leaves
        // room for all six rows.
        list.layout(0, 0, 1080, 4000);
        // spacer, 日本 (东京), 泰国 (曼谷), spacer
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("日本", ((TextView) list.getChildAt(1)).getText().toString());
        // Child 4 is a guide row rather than a header, so its name is read from its own tvName
        // view.
        assertEquals("曼谷", ((TextView) list.getChildAt(4).findViewById(R.id.tvName)).getText().toString());
        list.getChildAt(4).performClick();
        Intent next = shadowOf(pager).getNextStartedActivity();
        assertEquals(GuideJnDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the clicked guide's id as a string extra under "jnId".
        assertEquals("303", next.getStringExtra("jnId"));
        // Drives the host through its teardown states so the fragment's lifecycle ends before the
        // server stops.
        controller.pause().stop().destroy();
    }
}
