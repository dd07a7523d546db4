/*
 * Checks the date grid in two ways. PriceDateGridViewAdapterNew is tested on its own for where
 * days fall in the week rows. OrderSelectPriceDateWidget is tested on a plain activity for how
 * each day cell shows its stock and answers a tap. Months are built only with days that have data,
 * yet the adapter still returns items for the month's other days and null for blanks. The widget
 * test subscribes itself to the default EventBus to catch the ProductRequestInfoEvent a tap posts,
 * and unregisters in finally so a failed assert does not leave it subscribed.
 */
package com.torbelio.android.order.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torbelio.android.order.activity.widgets.select.OrderSelectPriceDateWidget;
import com.torbelio.android.order.bean.PriceDate;
import com.torbelio.android.order.bean.PriceDateCategory;
import com.torbelio.android.order.event.ProductRequestInfoEvent;
import com.torbelio.order.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The price calendar of a product on the select screen: a month's days in week rows, each day with its price and
 * stock, and a tap on a day with stock asking for what that day sells.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceDateCalendarTest {

    /**
     * The last request a day tap posted; null until then.
     */
    private ProductRequestInfoEvent requested;

    @Subscribe
    public void onRequest(ProductRequestInfoEvent event) {
        requested = event;
    }

    private static PriceDateCategory day(int date, String price, String stock, int buyStatus) {
        // cid is "c" plus the day, so a tap on day 1 must ask for c1.
        PriceDateCategory day = new PriceDateCategory();
        day.setDate(date);
        day.setCid("c" + date);
        day.setPrice(price);
        day.setStock(stock);
        day.setBuy_status(buyStatus);
        return day;
    }

    private static PriceDate month(String year, String month, PriceDateCategory... days) {
        // Marks the month as having stock and copies the days into a mutable list.
        PriceDate priceDate = new PriceDate();
        priceDate.setYear(year);
        priceDate.setMonth(month);
        priceDate.setHas_stock(true);
        priceDate.setSimpleDateStr(year + "-" + month);
        priceDate.setCategory(new ArrayList<>(Arrays.asList(days)));
        return priceDate;
    }

    @Test
    public void daysStandUnderTheirWeekDaysInFiveWeekRows() {
        // February 2027 begins on a Monday: one blank (Sunday) before the 1st
        PriceDate february = month("2027", "2", day(3, "100", "5", 0));
        PriceDateGridViewAdapterNew adapter = new PriceDateGridViewAdapterNew(february);
        adapter.setData(february.getCategory());
        // 1 leading blank + 28 days + 6 trailing blanks = 35, five rows of seven. Index d holds
        // day d in this month, so index 3 is the 3rd with its price, while index 29 falls among
        // the trailing blanks.
        assertEquals(35, adapter.getCount());
        assertNull(adapter.getItem(0));
        // Day 1 has no data yet still gets an item carrying its date.
        assertEquals(1, adapter.getItem(1).getDate());
        assertEquals("100", adapter.getItem(3).getPrice());
        assertNull(adapter.getItem(29));
        assertEquals("2027年02月", adapter.getCurrentYearMonth());
    }

    @Test
    public void aMonthOfFiveBlanksAndThirtyOneDaysRunsIntoASixthRow() {
        // January 2027 begins on a Friday
        PriceDate january = month("2027", "1");
        PriceDateGridViewAdapterNew adapter = new PriceDateGridViewAdapterNew(january);
        adapter.setData(january.getCategory());
        // 5 blanks + 31 days = 36 items, and the last one, index 35, is the 31st.
        assertEquals(36, adapter.getCount());
        assertEquals(31, adapter.getItem(35).getDate());
    }

    @Test
    public void aDayShowsItsStockAndOnlyDaysOnSaleTakeATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        // try/finally unregisters even when an assert fails, since the default bus outlives the
        // test.
        try {
            OrderSelectPriceDateWidget widget = new OrderSelectPriceDateWidget(activity, 1);
            activity.setContentView(widget.getContentView());
            widget.invalidatePriceCategory(Collections.singletonList(month("2027", "2",
                    day(1, "100", "5", 0), day(2, "120", "30", 0), day(3, "90", "0", 1))), null);
            // Drains the main looper so the grid and its adapter are in place before the search.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The grid sits inside a pager; find falls back to the pager's first page when no
            // attached child matches.
            GridView grid = find(widget.getContentView(), GridView.class);
            // Position 0 is the Sunday blank, so positions 1 to 3 are February's 1st to 3rd.
            View few = grid.getAdapter().getView(1, null, grid);
            View plenty = grid.getAdapter().getView(2, null, grid);
            View soldOut = grid.getAdapter().getView(3, null, grid);
            // Stock 5 shows as a count, 30 as plenty, and 0 with buy status 1 as sold out.
            assertEquals("余5", ((TextView) few.findViewById(R.id.tvStock)).getText().toString());
            assertEquals("充足", ((TextView) plenty.findViewById(R.id.tvStock)).getText().toString());
            assertEquals("已售罄", ((TextView) soldOut.findViewById(R.id.tvStock)).getText().toString());
            assertFalse(soldOut.isClickable());
            assertFalse(widget.checkHasSelected());

            // Tapping day 1 selects it and posts a request carrying that day's cid and stock.
            few.performClick();
            assertEquals("c1", requested.getId());
            assertEquals("5", requested.getStock());
            assertTrue(widget.checkHasSelected());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Depth-first search for the first view of the given type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached only when none of the pager's attached children match. The first page then comes
        // from the pager's adapter and is returned if it has the type.
        if (view instanceof androidx.viewpager.widget.ViewPager) {
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view;
            Object page = ((PriceDateViewPagerAadpter) pager.getAdapter()).getItem(0);
            return type.isInstance(page) ? type.cast(page) : null;
        }
        return null;
    }
}
