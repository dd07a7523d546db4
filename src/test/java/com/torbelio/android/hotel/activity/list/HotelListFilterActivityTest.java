/*
 * Robolectric tests that drive the city hotel list against a backend server started before and
 * stopped after each test. Each test opens the list the way the search's hotel bar does and waits
 * for the first answer of three hotels. It then clicks a chip, a pop-up entry, the map switch or a
 * nice-room chip, and polls the adapter until the reloaded data matches. waitFor is the shared
 * synchronisation point: it drains the main looper between checks so that answers posted back to
 * the main thread get applied. Each RecyclerView is measured and laid out before
 * findViewHolderForAdapterPosition, because view holders only exist after layout.
 */
package com.torbelio.android.hotel.activity.list;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.list.HotelNiceRoom;
import com.torbelio.android.hotel.bean.list.SearchHotelEmpty;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The hotel list of a city: its hotels as the server lists them; a star chip narrows them, and a short result is
 * followed by the city's other hotels as recommended ones; a long one holds the nice-room block.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class HotelListFilterActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh store; the long-list
     * test adds hotels to that store before it opens the page.
     */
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

    /**
     * Polls the condition for up to 5000 ms, idling the main looper each round so queued
     * main-thread tasks run, and yielding so other threads can progress. The final assert checks
     * once more, so a timeout fails the test instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Keeps only HotelSubItem rows by their Chinese name and skips rows such as SearchHotelEmpty
     * or HotelNiceRoom, so counts and orders compare hotels alone.
     */
    private static List<String> hotelNames(BaseRvAdapter<?, ?> adapter) {
        List<String> names = new ArrayList<>();
        for (Object item : adapter.getData()) {
            if (item instanceof HotelSubItem) {
                names.add(((HotelSubItem) item).getCn_name());
            }
        }
        return names;
    }

    /** Tokyo's hotel list, opened as the search's hotel bar opens it. */
    private static HotelListFilterActivity openTokyoList() {
        // A bare activity acts only as the caller. Its shadow captures the intent the jump helper
        // would start, and that intent builds the real page, so the page gets exactly the helper's
        // extras.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelJumpUtils.goHotelFilterFromBigSearchHotelTopBar(caller, "101", "东京", "11", "h101", "hc11", "", "");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(HotelListFilterActivity.class, intent).setup().get();
    }

    private static RecyclerView hotelList(HotelListFilterActivity page) {
        // The result fragment is looked up by its tag. The wait holds until three hotel rows are
        // present, which is the count these tests expect for Tokyo before any filter.
        RecyclerView list = ((HotelRvResultFragment) page.getSupportFragmentManager().findFragmentByTag("HotelRvResultFragment")).getRecyclerView();
        waitFor(() -> list.getAdapter() != null && hotelNames((BaseRvAdapter<?, ?>) list.getAdapter()).size() == 3);
        return list;
    }

    @Test
    public void cityListShowsItsHotelsAndTheStarChipNarrowsThem() {
        HotelListFilterActivity page = openTokyoList();
        RecyclerView list = hotelList(page);
        assertEquals("东京", ((TextView) page.findViewById(R.id.tvDest)).getText().toString());

        // The chip row sits inside the filter widget. The star chip is found by its type rather
        // than by a fixed position, so the test follows whatever order the chips arrive in.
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
        // Measuring and laying out creates the chip view holders; without this step
        // findViewHolderForAdapterPosition finds no holder to click.
        chips.measure(0, 0);
        chips.layout(0, 0, 1000, 100);
        chips.findViewHolderForAdapterPosition(star).itemView.performClick();
        // One five-star hotel passes; as fewer than five do, the city's other hotels follow as recommended ones.
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) list.getAdapter();
        // Four rows are expected: the one matching hotel, the SearchHotelEmpty row at index 1,
        // then two recommended hotels. So hotelNames yields three names, with the matching one
        // first.
        waitFor(() -> adapter.getData().size() == 4 && adapter.getData().get(1) instanceof SearchHotelEmpty);
        assertEquals("东京新宿京王广场酒店", ((HotelSubItem) adapter.getData().get(0)).getCn_name());
        assertEquals(Arrays.asList("东京新宿京王广场酒店", "东京新宿华盛顿酒店", "东京银座三井花园酒店"), hotelNames(adapter));
    }

    @Test
    public void orderPickedInTheSortPopUpReordersTheList() {
        HotelListFilterActivity page = openTokyoList();
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) hotelList(page).getAdapter();
        // This is the initial order, as the server lists the hotels.
        assertEquals(Arrays.asList("东京新宿华盛顿酒店", "东京新宿京王广场酒店", "东京银座三井花园酒店"), hotelNames(adapter));
        View sort = page.findViewById(R.id.llSort);
        // the filters come in an answer of their own; their bar shows once it came (its entries show from the start)
        waitFor(() -> page.findViewById(R.id.filterWidget).getVisibility() == View.VISIBLE);
        // The sort entry opens a pop-up window. The latest pop-up that Robolectric recorded is
        // taken, and its list is laid out so its holders exist.
        sort.performClick();
        RecyclerView orders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 1000);
        // 推荐排序, 价格从低到高, 评分从高到低
        orders.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking index 1, 价格从低到高, moves 京王广场 from second place to last. The wait succeeds only
        // once that new order appears.
        waitFor(() -> hotelNames(adapter).equals(Arrays.asList("东京新宿华盛顿酒店", "东京银座三井花园酒店", "东京新宿京王广场酒店")));
        assertEquals("价格从低到高", ((TextView) page.findViewById(R.id.tvSortTitle)).getText().toString());
    }

    @Test
    public void mapShowsTheListedHotelsCardAndTheCardOpensItsPage() {
        HotelListFilterActivity page = openTokyoList();
        hotelList(page);
        // This switches to the map. Afterwards the same view's label reads 列表.
        page.findViewById(R.id.mapChangeTv).performClick();
        View card = page.findViewById(R.id.hotelCard);
        // The first hotel of the list the map asked for is picked on the map and shown on the card.
        waitFor(() -> card.getVisibility() == View.VISIBLE
                && "东京新宿华盛顿酒店".equals(((TextView) card.findViewById(R.id.tvTitle)).getText().toString()));
        assertEquals("列表", ((TextView) page.findViewById(R.id.mapChangeTv)).getText().toString());
        card.performClick();
        // Clicking the card starts the hotel page with a url extra. The card shows 华盛顿酒店, so 9001
        // is that hotel's id in the server data. The assert message prints the url on failure.
        String url = shadowOf(page).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("/z/hotel/9001"));
    }

    @Test
    public void areaPickedInTheLocationPopUpNarrowsTheListToIt() {
        HotelListFilterActivity page = openTokyoList();
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) hotelList(page).getAdapter();
        waitFor(() -> page.findViewById(R.id.filterWidget).getVisibility() == View.VISIBLE);
        // The location entry opens its own pop-up, whose list is taken and laid out in the same
        // way as the sort list.
        page.findViewById(R.id.llLocation).performClick();
        RecyclerView areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        areas.measure(0, 0);
        areas.layout(0, 0, 1000, 1000);
        // The business districts 新宿 and 银座.
        areas.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The wait expects the one 银座 hotel followed by SearchHotelEmpty. Checking index 1 tells
        // the narrowed list apart from the initial one, which has a hotel at that index.
        waitFor(() -> adapter.getData().size() > 1 && adapter.getData().get(1) instanceof SearchHotelEmpty);
        assertEquals("东京银座三井花园酒店", ((HotelSubItem) adapter.getData().get(0)).getCn_name());
        // The location label takes the name of the picked district.
        assertEquals("银座", ((TextView) page.findViewById(R.id.tvLocation)).getText().toString());
    }

    @Test
    public void tagConfirmedInTheTagPopUpNarrowsTheListToHotelsWithIt() {
        HotelListFilterActivity page = openTokyoList();
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) hotelList(page).getAdapter();
        waitFor(() -> page.findViewById(R.id.filterWidget).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.llTag).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView tags = pop.findViewById(R.id.recyclerView);
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        // The first group's tag: 免费WiFi.
        tags.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picked tag is applied through the pop-up's confirm view.
        pop.findViewById(R.id.confrimTv).performClick();
        // The two tagged hotels sit at indexes 0 and 1, and SearchHotelEmpty follows at index 2.
        waitFor(() -> adapter.getData().size() > 2 && adapter.getData().get(2) instanceof SearchHotelEmpty);
        // the two hotels with it, then the recommended ones, which leave out the two shown
        assertEquals(Arrays.asList("东京新宿华盛顿酒店", "东京新宿京王广场酒店", "东京银座三井花园酒店"), hotelNames(adapter));
    }

    /**
     * Returns the first HotelNiceRoom row, or null while the list has none, which the long-list
     * test uses as its not-yet-loaded signal.
     */
    private static HotelNiceRoom niceRooms(BaseRvAdapter<?, ?> adapter) {
        for (Object item : adapter.getData()) {
            if (item instanceof HotelNiceRoom) {
                return (HotelNiceRoom) item;
            }
        }
        return null;
    }

    /**
     * Reads getName rather than the getCn_name that hotelNames uses.
     */
    private static List<String> names(List<HotelSubItem> hotels) {
        List<String> names = new ArrayList<>();
        for (HotelSubItem hotel : hotels) {
            names.add(hotel.getName());
        }
        return names;
    }

    @Test
    public void aLongListShowsItsNiceRoomsWhosePriceChipNarrowsThemAndAHotelOpensItsPage() {
        // Five copies of hotel 9002 are added with ids 9011 to 9015, which makes the list long.
        // Only copy 1 gets grade 9.2 and price 700; the other four get 8.0 and 1100.
        com.alibaba.fastjson.JSONObject kept = server.store().byId("hotels", "9002");
        for (int i = 1; i <= 5; i++) {
            com.alibaba.fastjson.JSONObject more = kept.clone();
            more.put("id", "901" + i);
            more.put("cn_name", "东京上野酒店" + i);
            more.put("grade", i == 1 ? "9.2" : "8.0");
            more.put("price", i == 1 ? "700" : "1100");
            // Each copy's url carries its own id, so the hotel page a click opens can be traced to
            // one copy.
            more.put("url", kept.getString("url").replace("9002", "901" + i));
            server.store().add("hotels", more);
        }
        HotelListFilterActivity page = openTokyoList();
        RecyclerView list = ((HotelRvResultFragment) page.getSupportFragmentManager().findFragmentByTag("HotelRvResultFragment")).getRecyclerView();
        // The wait is on the HotelNiceRoom row appearing, not on a hotel count as in hotelList.
        waitFor(() -> list.getAdapter() != null && niceRooms((BaseRvAdapter<?, ?>) list.getAdapter()) != null);
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) list.getAdapter();
        int block = adapter.getData().indexOf(niceRooms(adapter));
        list.measure(0, 0);
        // A 20000-pixel-tall layout gives the block's row a view holder wherever it lies in the
        // list.
        list.layout(0, 0, 1080, 20000);
        View shown = list.findViewHolderForAdapterPosition(block).itemView;
        RecyclerView hotels = shown.findViewById(R.id.recyclerView);
        // The block holds 京王广场 and copy 1, the copy graded 9.2; the four copies graded 8.0 are not
        // in it.
        assertEquals(Arrays.asList("东京新宿京王广场酒店", "东京上野酒店1"), names(((BaseRvAdapter<HotelSubItem, ?>) hotels.getAdapter()).getData()));

        RecyclerView chips = shown.findViewById(R.id.filterRecyclerView);
        // The first price chip reads 0-1000. Clicking it should leave only copy 1, the one priced
        // 700.
        assertEquals("0-1000", ((TextView) chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvFilter)).getText().toString());
        chips.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The wait is on the model's selected flag. The narrowed hotels are then read from the
        // adapter data rather than from the views.
        waitFor(() -> niceRooms(adapter).getFilters().get(0).isSelected());
        assertEquals(Arrays.asList("东京上野酒店1"), names(niceRooms(adapter).getHotellist()));
        // A second layout rebinds the block's row so its inner list shows the narrowed data before
        // the click.
        list.layout(0, 0, 1080, 20000);
        RecyclerView narrowed = list.findViewHolderForAdapterPosition(block).itemView.findViewById(R.id.recyclerView);
        narrowed.measure(0, 0);
        narrowed.layout(0, 0, 1080, 300);
        assertEquals(1, narrowed.getAdapter().getItemCount());
        narrowed.findViewHolderForAdapterPosition(0).itemView.performClick();
        String url = shadowOf(page).getNextStartedActivity().getStringExtra("url");
        // 9011 is copy 1's id, so the opened page belongs to the one remaining hotel.
        assertTrue(url, url.contains("/z/hotel/9011"));
    }
}
