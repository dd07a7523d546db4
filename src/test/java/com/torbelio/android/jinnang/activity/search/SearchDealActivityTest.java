/*
 * Tests the deal search screen that the deal list opens, under Robolectric, with a stub backend
 * and an emptied keyword history around each test. The screen is opened through DealListActivity's
 * search starter, and its controller is kept so tearDown can run its lifecycle down. One test
 * types a keyword and checks both the deal-list intent and the saved history. Another walks the
 * destination columns down to a city. The third taps an autocomplete suggestion. Results are read
 * from the recorded intents, most of them through the serializable params_helper extra.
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
import android.widget.ListView;
import android.widget.TextView;

import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.category.DesLocalActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.httptask.DealListParamsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** The mall search that the deal list's search opens: a typed keyword, a picked destination or a suggested one opens its deals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class SearchDealActivityTest {

    private BackendServer server;
    /**
     * Stays null if the screen was never opened, which tearDown checks.
     */
    private ActivityController<SearchDealActivity> controller;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        // Clearing the saved keyword history makes index 0 in the history test the keyword just
        // typed, not one left from an earlier test. It is cleared again after each test.
        QaApplication.getCommonPrefs().saveKeywordsList(null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        QaApplication.getCommonPrefs().saveKeywordsList(null);
        server.stop();
    }

    private SearchDealActivity open() {
        Activity deals = Robolectric.buildActivity(Activity.class).setup().get();
        DealListActivity.startActivityForSearch(deals);
        controller = Robolectric.buildActivity(SearchDealActivity.class, shadowOf(deals).getNextStartedActivity()).setup();
        return controller.get();
    }

    /**
     * Fails on a wrong target before the params_helper extra is cast.
     */
    private static DealListParamsHelper dealList(Intent intent) {
        assertEquals(DealListActivity.class.getName(), intent.getComponent().getClassName());
        return (DealListParamsHelper) intent.getSerializableExtra("params_helper");
    }

    /**
     * ListView child views exist only after a layout pass, so the whole window is measured at
     * exactly 1080 by 1920 and laid out before children are read or tapped.
     */
    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The names that a destination column shows. */
    private static List<String> names(ListView column) {
        List<String> names = new ArrayList<>();
        // A hidden column yields no names. Only rows that are currently child views are read, so a
        // long column gives just its laid-out rows.
        for (int i = 0; column.getVisibility() == View.VISIBLE && i < column.getChildCount(); i++) {
            names.add(((TextView) column.getChildAt(i).findViewById(R.id.textview1)).getText().toString());
        }
        return names;
    }

    private static void tap(ListView column, int row) {
        // performItemClick calls the list's item click listener as a real tap would. row serves as
        // both the child index and the adapter position, which match while the list sits at its
        // top with no headers.
        column.performItemClick(column.getChildAt(row), row, column.getItemIdAtPosition(row));
    }

    @Test
    public void typedKeywordOpensItsDealsAndStaysInTheHistory() {
        SearchDealActivity search = open();
        EditText field = search.findViewById(R.id.etSearchEditText);
        field.setText("东京");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search action opens the deal list directly, with the typed words in its helper.
        assertEquals("东京", dealList(shadowOf(search).getNextStartedActivity()).getSearchKeyWords());
        // The saved search goes to the head of the history.
        assertEquals("东京", QaApplication.getCommonPrefs().getKeywordsList().get(0));
    }

    @Test
    public void pickedCityOfTheDestinationsOpensItsDeals() {
        SearchDealActivity search = open();
        ListView countries = search.findViewById(R.id.lv_second_selection);
        // The countries load from the server, so each poll lays the window out again until the
        // column has child views.
        waitFor(() -> {
            layOut(search);
            return !names(countries).isEmpty();
        });
        // The first continent after "all" is open from the start.
        assertEquals(List.of("全部", "日本", "泰国"), names(countries));
        // Tapping 日本 fills the third column with its cities, headed by a whole-country entry.
        tap(countries, 1);
        ListView cities = search.findViewById(R.id.lv_third_selection);
        layOut(search);
        assertEquals(List.of("全日本", "东京", "大阪"), names(cities));
        // A city opens the local deals screen rather than the deal list, carrying its id and name
        // as string extras.
        tap(cities, 1);
        Intent city = shadowOf(search).getNextStartedActivity();
        assertEquals(DesLocalActivity.class.getName(), city.getComponent().getClassName());
        assertEquals("101", city.getStringExtra("cityId"));
        assertEquals("东京", city.getStringExtra("desName"));
    }

    @Test
    public void typedTextSuggestsDestinationsAndATappedOneOpensItsDeals() {
        SearchDealActivity search = open();
        ((EditText) search.findViewById(R.id.etSearchEditText)).setText("东");
        ListView suggestions = search.findViewById(R.id.lvAutocomplete);
        waitFor(() -> {
            layOut(search);
            return suggestions.isShown() && suggestions.getChildCount() > 0;
        });
        assertEquals(1, suggestions.getChildCount());
        assertEquals("东京", ((TextView) suggestions.getChildAt(0).findViewById(R.id.tv_cnname)).getText().toString());
        suggestions.getChildAt(0).performClick();
        // The deal list's web URL is the stub's base URL plus the search-list path with the picked
        // city's id, 101.
        assertEquals(server.baseUrl() + "/qyer/deal/get_search_list?city_id=101", dealList(shadowOf(search).getNextStartedActivity()).getWeb_url());
    }
}
