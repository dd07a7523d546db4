package com.torbelio.android.hotel.activity.channel;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.channel.HotelChannelPostList;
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

/** The hotel channel: the domestic tab's hotels and guests' posts, the abroad tab's, and the search that opens a list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class MainHotelRvFragmentTest {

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

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void tabsShowTheirPlacesHotelsAndPostsAndSearchOpensTheList() {
        MainHotelActivity page = Robolectric.buildActivity(MainHotelActivity.class).setup().get();
        MainHotelRvFragment fragment = (MainHotelRvFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment);
        RecyclerView list = fragment.getRecyclerView();
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) list.getAdapter();
        fragment.getView().findViewById(R.id.tvInternalTab).performClick();
        waitFor(() -> adapter.getData().size() == 5);
        assertEquals("上海外滩华尔道夫酒店", ((HotelSubItem) adapter.getData().get(0)).getCn_name());
        assertEquals("外滩夜景房实拍", ((HotelChannelPostList.HotelChannelPost) adapter.getData().get(3)).getTitle());
        assertEquals("上海", ((TextView) fragment.getView().findViewById(R.id.tvDeparture)).getText().toString());

        fragment.getView().findViewById(R.id.tvInternationalTab).performClick();
        waitFor(() -> adapter.getData().size() == 4);
        assertEquals("东京", ((TextView) fragment.getView().findViewById(R.id.tvDeparture)).getText().toString());

        fragment.getView().findViewById(R.id.tvSearchAction).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HotelListFilterActivity.class.getName(), next.getComponent().getClassName());
        HotelListFilterActivity.HotelListIntentHelper helper = next.getParcelableExtra(
                HotelListFilterActivity.HotelListIntentHelper.class.getSimpleName());
        assertEquals("101", helper.getCityId());
        assertEquals("东京", helper.getCityName());
    }
}
