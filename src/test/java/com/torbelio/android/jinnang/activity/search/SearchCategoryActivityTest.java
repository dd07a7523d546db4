/*
 * Drives the single-category search screen under Robolectric, with a stub backend started before
 * each test and stopped after it. Each test launches the screen the way a caller does: the static
 * start method fires an intent from a bare activity, and the screen is then built from that
 * recorded intent. The test then pumps the main looper until the list fragment's rows arrive,
 * checks them, and clicks a row. The shadow's next started intent names the screen that would
 * open. The last test uses the place-or-point starter instead and checks the hot-city buttons.
 */
package com.torbelio.android.jinnang.activity.search;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.rentalor.adapter.ExAdapter;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.bbs.ask.AskDetailActivity;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.search.DestItem;
import com.torbelio.android.jinnang.bean.search.GuideItem;
import com.torbelio.android.jinnang.activity.dest.CityDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.backend.BackendServer;

/** The search of one category (questions, guides...) with a preset keyword: the server's results listed, a tapped row opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class SearchCategoryActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // A fresh stub backend for every test; the titles, names and counts asserted below come
        // from its responses.
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The started intent is only recorded by the caller's shadow, not run, so building the screen
     * from it sends the type and keyword through the real extras the start method writes.
     */
    private static SearchCategoryActivity open(String type, String keyword) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchCategoryActivity.startActivity(caller, type, keyword);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(SearchCategoryActivity.class, intent).setup().get();
    }

    /** The rows of the list fragment that the category's tab added. */
    private static List<?> rows(SearchCategoryActivity search) {
        // Takes the first list fragment whose list view exists. It returns null while there is
        // none or its adapter is unset, which the waitFor conditions treat as not yet loaded.
        for (Fragment page : search.getSupportFragmentManager().getFragments()) {
            if (page instanceof QaHttpFrameXlvFragment && ((QaHttpFrameXlvFragment<?>) page).getListView() != null) {
                ListAdapter adapter = ((QaHttpFrameXlvFragment<?>) page).getListView().getAdapter();
                // With header rows the list's adapter is a HeaderViewListAdapter; unwrapping it
                // reaches the ExAdapter, so index 0 of the data is the first server row, not a
                // header.
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                return adapter == null ? null : ((ExAdapter<?>) adapter).getData();
            }
        }
        return null;
    }

    /**
     * Clicks the row in every list fragment found, not only the first.
     */
    private static void tapRow(SearchCategoryActivity search, int position) {
        for (Fragment page : search.getSupportFragmentManager().getFragments()) {
            if (page instanceof QaHttpFrameXlvFragment) {
                android.widget.ListView list = ((QaHttpFrameXlvFragment<?>) page).getListView();
                // A zero measure followed by a fixed 1080 by 1920 layout gives the list a size
                // before a row view is made from its adapter.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                ListAdapter adapter = list.getAdapter();
                int headers = list.getHeaderViewsCount();
                // List positions count header rows first, so data position p is headers + p. The
                // row view is built fresh from the adapter and clicked directly.
                adapter.getView(headers + position, null, list).performClick();
            }
        }
    }

    @Test
    public void questionSearchListsTheKeywordsQuestionsAndOpensATappedOne() {
        // "ask" selects the question category for the keyword 东京.
        SearchCategoryActivity search = open("ask", "东京");
        // The search result arrives asynchronously. rows() can return null, so it is checked
        // before isEmpty() on each poll.
        waitFor(() -> rows(search) != null && !rows(search).isEmpty());
        assertEquals("东京地铁一日券划算吗？", ((ASKItem) rows(search).get(0)).getTitle());
        tapRow(search, 0);
        // The tap's started intent is recorded on the search activity's shadow, so its component
        // names the screen the row would open.
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(AskDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void placeSearchListsTheCountriesAndCitiesOfTheKeywordAndOpensATappedOne() {
        SearchCategoryActivity search = open("des", "东京");
        waitFor(() -> rows(search) != null && !rows(search).isEmpty());
        // The stub returns exactly one place for 东京.
        assertEquals(1, rows(search).size());
        assertEquals("东京", ((DestItem) rows(search).get(0)).getCnname());
        tapRow(search, 0);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(CityDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void guideSearchListsTheGuidesOfTheKeywordAndOpensATappedOne() {
        SearchCategoryActivity search = open("guide", "日本");
        waitFor(() -> rows(search) != null && !rows(search).isEmpty());
        assertEquals(2, rows(search).size());
        assertEquals("东京", ((GuideItem) rows(search).get(0)).getName());
        // The second of the two guides is tapped, so a non-zero data position goes through the
        // header offset.
        tapRow(search, 1);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(GuideOnlineActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void placeSearchOfACityShowsTheHotCitiesAndSearchesATappedOne() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // "poi" with city id 101 starts the mode that shows hot cities.
        SearchCategoryActivity.startActivityWithDesOrPoi(caller, "poi", "101");
        SearchCategoryActivity search = Robolectric.buildActivity(SearchCategoryActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewGroup hotCities = search.findViewById(R.id.hotDiv);
        waitFor(() -> hotCities.getChildCount() > 0);
        // Four hot-city views are expected. Tapping child 1 writes 大阪 into the search text, and no
        // started intent is checked.
        assertEquals(4, hotCities.getChildCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.llHotLayout).getVisibility());
        hotCities.getChildAt(1).performClick();
        assertEquals("大阪", search.getSearchText());
    }
}
