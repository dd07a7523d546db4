/*
 * Exercises the place search bound to one city under Robolectric, with a stub backend for the
 * single test. The test starts the screen through its static start method with a city id and name,
 * then types a keyword and fires the editor's search action. It waits until the result fragment's
 * list holds one row and checks the tip header that names the city. Finally it clicks the row and
 * reads which screen the recorded intent would open.
 */
package com.torbelio.android.jinnang.activity.search;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rentalor.adapter.ExAdapter;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.activity.dest.SearchCityPoiFragment;
import com.torbelio.android.jinnang.bean.search.DestItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** The place search of one city: a typed keyword lists the city's places that hold it, under the city's tip; a tapped one opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class SearchCityPoiActivityTest {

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
     * Returns the list of the first SearchCityPoiFragment whose view exists, or null before that.
     */
    private static ListView results(SearchCityPoiActivity search) {
        for (Fragment page : search.getSupportFragmentManager().getFragments()) {
            if (page instanceof SearchCityPoiFragment && ((SearchCityPoiFragment) page).getListView() != null) {
                return ((SearchCityPoiFragment) page).getListView();
            }
        }
        return null;
    }

    /**
     * A null list, a missing adapter or null data all give an empty list, so the waitFor condition
     * can call size() with no null checks.
     */
    private static List<?> rows(ListView list) {
        ListAdapter adapter = list == null ? null : list.getAdapter();
        // The tip sits in the list as a header, so the header adapter is unwrapped to reach the
        // data rows alone.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<?> rows = adapter == null ? null : ((ExAdapter<?>) adapter).getData();
        return rows == null ? new ArrayList<>() : rows;
    }

    @Test
    public void typedKeywordListsTheCitysPlacesAndATappedOneOpens() {
        Activity city = Robolectric.buildActivity(Activity.class).setup().get();
        SearchCityPoiActivity.startActivity(city, "101", "东京");
        SearchCityPoiActivity search = Robolectric.buildActivity(SearchCityPoiActivity.class, shadowOf(city).getNextStartedActivity()).setup().get();
        EditText field = search.findViewById(R.id.etSearchEditText);
        field.setText("寺");
        // Firing IME_ACTION_SEARCH on the field runs the query as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(results(search)).size() == 1);
        assertEquals("浅草寺", ((DestItem) rows(results(search)).get(0)).getCnname());
        ListView list = results(search);
        // The tip is a header inside the list, so it is found through the list rather than the
        // activity.
        assertEquals("以下是东京的搜索结果", ((TextView) list.findViewById(R.id.tvSearchTip)).getText().toString());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position getHeaderViewsCount() is the first data row, just past the tip header.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(PoiDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
