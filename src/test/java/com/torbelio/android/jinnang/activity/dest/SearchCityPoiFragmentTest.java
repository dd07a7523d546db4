package com.torbelio.android.jinnang.activity.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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

/** A city's place search (the fragment the city search page adds): the server's places for the keyword; a row opens the place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class SearchCityPoiFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void keywordFindsTheCitysPlacesAndARowOpensThePlace() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchCityPoiFragment search = (SearchCityPoiFragment) SearchCityPoiFragment.newInstance(host, "101", "东京");
        search.setSearchKey("塔", false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        ListView list = search.getListView();
        idleUntil(() -> rows(list).getCount() == 1);
        assertEquals("东京塔", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_des_cn_name)).getText().toString());
        String tip = null;
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            TextView head = list.getAdapter().getView(i, null, list).findViewById(R.id.tvSearchTip);
            tip = head == null ? tip : head.getText().toString();
        }
        assertEquals("以下是东京的搜索结果", tip);

        search.setSearchKey("", true);
        idleUntil(() -> rows(list).getCount() == 4);
        rows(list).getView(0, null, list).performClick();

        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
