package com.torbelio.android.lastminute.activity.search.DealList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.bean.deal.DealItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The whole deal list opens on the list frame's own XListView and lists the back end's deals on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class DealListActivityTest {

    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheDeals() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DealListActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        DealListActivity list = Robolectric.buildActivity(DealListActivity.class, intent).setup().get();

        ListView view = list.findViewById(com.torbelio.android.lastminute.Consts.xlvId);
        ListAdapter adapter = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        long end = System.currentTimeMillis() + 10000;
        while (adapter.getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(5, adapter.getCount());
        assertEquals("东京5日自由行 含往返机票", ((DealItem) adapter.getItem(0)).getTitle());
    }
}
