package com.torbelio.android.hotel.activity.list;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.list.SearchHotelEmpty;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The hotel list of a city: its hotels as the server lists them; a star chip narrows them, and a short result is
 * followed by the city's other hotels as recommended ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class HotelListFilterActivityTest {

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

    private static List<String> hotelNames(BaseRvAdapter<?, ?> adapter) {
        List<String> names = new ArrayList<>();
        for (Object item : adapter.getData()) {
            if (item instanceof HotelSubItem) {
                names.add(((HotelSubItem) item).getCn_name());
            }
        }
        return names;
    }

    @Test
    public void cityListShowsItsHotelsAndTheStarChipNarrowsThem() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelJumpUtils.goHotelFilterFromBigSearchHotelTopBar(caller, "101", "东京", "11", "h101", "hc11", "", "");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        HotelListFilterActivity page = Robolectric.buildActivity(HotelListFilterActivity.class, intent).setup().get();

        RecyclerView list = ((HotelRvResultFragment) page.getSupportFragmentManager().findFragmentByTag("HotelRvResultFragment")).getRecyclerView();
        waitFor(() -> list.getAdapter() != null && hotelNames((BaseRvAdapter<?, ?>) list.getAdapter()).size() == 3);
        assertEquals("东京", ((TextView) page.findViewById(R.id.tvDest)).getText().toString());

        RecyclerView chips = page.findViewById(R.id.filterWidget).findViewById(R.id.recyclerView);
        waitFor(() -> chips.getAdapter() != null && chips.getAdapter().getItemCount() > 0);
        BaseRvAdapter<?, ?> chipAdapter = (BaseRvAdapter<?, ?>) chips.getAdapter();
        int star = -1;
        for (int i = 0; i < chipAdapter.getData().size(); i++) {
            if (chipAdapter.getData().get(i) instanceof HotelFilters.StarPricesBean) {
                star = i;
                break;
            }
        }
        chips.measure(0, 0);
        chips.layout(0, 0, 1000, 100);
        chips.findViewHolderForAdapterPosition(star).itemView.performClick();
        // One five-star hotel passes; as fewer than five do, the city's other hotels follow as recommended ones.
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 4 && adapter.getData().get(1) instanceof SearchHotelEmpty);
        assertEquals("东京新宿京王广场酒店", ((HotelSubItem) adapter.getData().get(0)).getCn_name());
        assertEquals(Arrays.asList("东京新宿京王广场酒店", "东京新宿华盛顿酒店", "东京银座三井花园酒店"), hotelNames(adapter));
    }
}
