/*
 * Checks the older hotel home against a stub backend that is started before each test and stopped
 * after it. The test finds lists by searching each page's view tree. A search without a
 * destination only shows a toast. The destination is then picked on the city search page, and its
 * result is passed back to the home page by hand. The next search opens that city's hotel list for
 * a result, and each page is run to destroy once it is done with.
 */
package com.torbelio.android.jinnang.activity.hotel;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.rentalor.adapter.ExAdapter;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.hotel.HotelHotCity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The older hotel home: the hot hotel cities (three to a row); a search needs a destination, picked on the city search
 * page, and opens that city's hotel list for the stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class HotelMainActivityTest {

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
     * Depth-first search in child order for the first ListView under a view, returning null when
     * there is none; it is run on a window's decor view so a list is found wherever the layout
     * puts it.
     */
    private static ListView listOf(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = listOf(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Unwraps the row adapter; a list with no header or footer has no HeaderViewListAdapter and
     * makes the cast throw ClassCastException.
     */
    private static ExAdapter<?> rows(ListView list) {
        return (ExAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void picksACityAndOpensItsHotelListForTheStay() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelMainActivity.startActivity(caller);
        ActivityController<HotelMainActivity> controller = Robolectric.buildActivity(HotelMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        HotelMainActivity home = controller.get();
        ListView list = listOf(home.getWindow().getDecorView());
        // Two hot cities are loaded, and the first is 上海.
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("上海", ((HotelHotCity) rows(list).getItem(0)).getCnname());

        // With no destination chosen, the search only shows the please-choose-destination toast.
        home.findViewById(R.id.tvSearchHotel).performClick();
        assertEquals(home.getString(R.string.toast_please_choose_dest), ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.rlChooseDest).performClick();
        // The destination picker is started for a result, and its intent is kept so the result can
        // be matched to the request.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<MainHotelSearchCityActivity> searchController = Robolectric.buildActivity(MainHotelSearchCityActivity.class, pick).setup();
        MainHotelSearchCityActivity search = searchController.get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("东京");
        ListView cities = listOf(search.getWindow().getDecorView());
        waitFor(() -> cities.getAdapter().getCount() == 1);
        // Clicking position 0 picks that city and finishes the page; the next lines hand the
        // page's result intent to the home page through receiveResult.
        cities.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // Once its result has been used, the search page is taken through its lifecycle to
        // destroy.
        searchController.pause().stop().destroy();

        home.findViewById(R.id.tvSearchHotel).performClick();
        // With a destination set, the search starts the city's hotel list for a result.
        Intent listIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CityHotelListActivity.class.getName(), listIntent.getComponent().getClassName());
        ActivityController<CityHotelListActivity> listController = Robolectric.buildActivity(CityHotelListActivity.class, listIntent).setup();
        ListView hotels = listController.get().getListView();
        waitFor(() -> rows(hotels).getCount() == 3);
        // The list page's result carries the same beginDate as its intent. The different defaults,
        // 0 and -1, make the check fail if the extra is missing from both.
        assertEquals(listIntent.getLongExtra("beginDate", 0), shadowOf(listController.get()).getResultIntent().getLongExtra("beginDate", -1));
        listController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
