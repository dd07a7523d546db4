/*
 * Drives the hotel search screen the way a caller would use it. A plain activity starts the search
 * for a result, and the recorded intent is then used to build the search screen. Typed words go to
 * the local back-end server, and the test waits for the suggestion fragment to list two places.
 * Tapping the first one must close the screen, return the place under "hotelBean" and store it as
 * the latest search.
 */
package com.torbelio.android.hotel.activity.search;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;
import com.torbelio.android.hotel.utils.QyHotelMMKV;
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

/** The hotel destination search: the abroad tab's places that the words find, the one picked handed back and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class SearchHotelActivityTest {

    /**
     * A fresh server for each test, started in setUp and stopped in tearDown, so no test sees
     * another's data.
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
     * Runs the main looper's due tasks until the condition holds or 5 s of wall-clock time pass.
     * The final assertion fails the test on timeout rather than letting it go on with stale views.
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
     * Null until the search shows its result fragment in fl_content, which is why the wait below
     * checks for null first.
     */
    private static HotelAutoResultFragment results(SearchHotelActivity page) {
        return (HotelAutoResultFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void typedWordsSuggestPlacesAndThePickedOneGoesBack() {
        // The caller is only needed so that the started intent is recorded and can be taken back.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchHotelActivity.startActivityForResultWithFragment(caller, 1,
                new HotelListFilterActivity.HotelListIntentHelper("101", "东京"), 0x65);
        // Robolectric only records the start, so the screen is built by hand from that intent.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SearchHotelActivity page = Robolectric.buildActivity(SearchHotelActivity.class, intent).setup().get();

        ((EditText) page.findViewById(R.id.etSearchEditText)).setText("大阪");
        // The search answer arrives asynchronously from the server, so the assertions must wait.
        page.findViewById(R.id.ivSearchIcon).performClick();
        // All three parts are needed: the fragment, its adapter and exactly two rows; checking the
        // size alone would throw while the fragment or adapter is still null.
        waitFor(() -> results(page) != null && results(page).getRecyclerView().getAdapter() != null
                && ((BaseRvAdapter<?, ?>) results(page).getRecyclerView().getAdapter()).getData().size() == 2);
        HotelAutoResultFragment results = results(page);
        RecyclerView list = results.getRecyclerView();
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) list.getAdapter();
        assertEquals("大阪", ((HotelSearchRecommend) adapter.getData().get(0)).getName());
        assertEquals("大阪难波瑞士南海酒店", ((HotelSearchRecommend) adapter.getData().get(1)).getName());

        // Without a measure and layout the RecyclerView has bound no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(page.isFinishing());
        // The returned city id is "102", which comes from the chosen suggestion, not the "101" the
        // search was started with.
        HotelSearchRecommend picked = shadowOf(page).getResultIntent().getParcelableExtra("hotelBean");
        assertEquals("102", picked.getCity_id());
        // The pick is also kept as the most recent search, at index 0.
        assertEquals("大阪", QyHotelMMKV.getInstance(page).getLatelyHotelSearch().get(0).getName());
    }
}
