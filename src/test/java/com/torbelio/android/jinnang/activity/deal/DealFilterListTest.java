/*
 * Loads the deal list page straight through the HTTP layer against a stub backend, as the deal
 * list screen would ask for it. The unfiltered page gives the filter tree, and from it Japan's
 * second city and the lowest-price order are picked. These go into the same params helper for a
 * second load. Each returned deal must belong to that city in the store, and prices must never
 * fall.
 */
package com.torbelio.android.jinnang.activity.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.DealListParamsHelper;
import com.torbelio.android.jinnang.httptask.HttpApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** The deal list page as the deal list screen asks for it: its filters, then narrowed to a picked city, by price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class DealFilterListTest {

    /**
     * A fresh stub backend is started before each test and stopped after it.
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

    /**
     * Sends a GET for page 1 of size 10 with the helper's current filter params and runs the main
     * looper for up to ten seconds until a page arrives. A failed request is only printed, leaving
     * the list empty, so the size check then fails.
     */
    private static DealFilterList load(DealListParamsHelper helper) {
        List<DealFilterList> pages = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<DealFilterList>newGet(HttpApi.URL_DEAL_GET_SEARCH_LIST,
                DealFilterList.class, helper.getDealFilterParamsMap(1, 10), BaseHtpUtil.getBaseHeader()))
                .subscribe(pages::add, Throwable::printStackTrace);
        long end = System.currentTimeMillis() + 10000;
        while (pages.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(1, pages.size());
        return pages.get(0);
    }

    @Test
    public void aCityPickedFromTheFiltersNarrowsTheListOrderedByPrice() {
        DealListParamsHelper helper = new DealListParamsHelper("DealListActivity");
        DealFilterList all = load(helper);
        // The unfiltered first page must hold every deal in the store.
        assertEquals(server.store().list("deals").size(), all.getList().size());

        // The destination pop lists continents, their countries and the countries' cities.
        DealFilterList.FilterEntity.PoiEntity.CountryEntity japan = null;
        for (DealFilterList.FilterEntity.PoiEntity continent : all.getFilters().getPoi()) {
            if (continent.getCountry() != null) {
                for (DealFilterList.FilterEntity.PoiEntity.CountryEntity country : continent.getCountry()) {
                    // The last country named Japan is kept; if none is found, japan stays null and
                    // the next lookup throws.
                    japan = "日本".equals(country.getName()) ? country : japan;
                }
            }
        }
        // Index 1 is the second city in Japan's list, which must be Tokyo as checked next.
        DealFilterList.FilterEntity.SuperPoi tokyo = japan.getCity_list().get(1);
        assertEquals("东京", tokyo.getName());

        helper.setDest(tokyo);
        // The list sends the id of the order picked from the filters' orders.
        for (DealFilterList.FilterEntity.OrderEntity order : all.getFilters().getOrder()) {
            if ("价格最低".equals(order.getTitle())) {
                helper.setOrderValue(Integer.toString(order.getId()));
            }
        }
        DealFilterList inTokyo = load(helper);
        assertTrue(inTokyo.getList().size() > 0);
        double last = 0;
        for (DealFilterList.ListEntity deal : inTokyo.getList()) {
            String city = server.store().byId("deals", deal.getId()).getString("city_id");
            assertEquals(tokyo.getValue(), city);
            // Every character that is not a digit or dot is removed before parsing, so "¥1,299起"
            // becomes 1299.
            double price = Double.parseDouble(deal.getPrice().replaceAll("[^0-9.]", ""));
            // Prices must not decrease down the list; the first deal only needs a price of at
            // least 0.
            assertTrue(price >= last);
            last = price;
        }
    }
}
