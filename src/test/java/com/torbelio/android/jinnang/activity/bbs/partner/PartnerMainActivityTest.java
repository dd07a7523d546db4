package com.torbelio.android.jinnang.activity.bbs.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.bbs.ask.BBSPartnerListAdapterEx;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The partner home lists the newest partner posts under the server's tips; a travel time keeps the posts of trips in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PartnerMainActivityTest {

    private BackendServer server;
    private ActivityController<PartnerMainActivity> controller;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> titles(BBSPartnerListAdapterEx adapter) {
        List<String> titles = new ArrayList<>();
        for (PartnerItem item : adapter.getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void listsTheNewestPostsAndFiltersThemByTravelTime() {
        Activity forum = Robolectric.buildActivity(Activity.class).setup().get();
        PartnerMainActivity.startActivity(forum);
        Intent intent = shadowOf(forum).getNextStartedActivity();
        controller = Robolectric.buildActivity(PartnerMainActivity.class, intent).setup();
        PartnerMainActivity home = controller.get();
        RecyclerView list = home.findViewById(R.id.root_recyclerview);
        BBSPartnerListAdapterEx adapter = (BBSPartnerListAdapterEx) list.getAdapter();
        waitFor(() -> adapter.getData() != null && adapter.getData().size() == 4);
        assertEquals("曼谷跨年，找人一起逛夜市", adapter.getItem(0).getTitle());
        assertEquals("结伴出行请注意人身和财产安全\n见面请约在公共场所，不要轻易向陌生人转账",
                ((TextView) home.findViewById(R.id.tvTips)).getText().toString());

        home.findViewById(R.id.tvDate).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_selection) != null);
        ListView times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_selection);
        assertEquals(4, times.getAdapter().getCount());
        times.performItemClick(times.getAdapter().getView(1, null, times), 1, 1);
        waitFor(() -> adapter.getData().size() == 2);
        assertEquals("2027年1月", ((TextView) home.findViewById(R.id.tvDate)).getText().toString());
        assertEquals(List.of("曼谷跨年，找人一起逛夜市", "一月东京自由行缺一人"), titles(adapter));
    }
}
