/*
 * Checks the city area picker against a stub backend that is started before each test and stopped
 * after it. A plain activity starts the picker for a result, and the picker is built from the
 * queued intent. The test finds the list through the header's name view and waits for the
 * districts to load. It then taps one district's hotel count and reads the result the picker sets
 * before finishing.
 */
package com.torbelio.android.jinnang.activity.hotel;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.hotel.CityArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendServer;

/**
 * A city's hotel areas: the whole city in the header, its districts below with their hotel counts; tapping a
 * district's hotel count hands that district back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CityAreaActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheCityAndItsDistrictsAndHandsBackThePickedOne() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker is started with the city name, city id 201 and request code 7, all of which
        // travel in the queued intent.
        CityAreaActivity.startActivityForResult(caller, "上海", "201", 7);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CityAreaActivity page = Robolectric.buildActivity(CityAreaActivity.class, intent).setup().get();

        TextView cityName = page.findViewById(R.id.tv_area_name);
        // The header's name view sits two levels under the ListView, so its grandparent is the
        // list. This cast breaks if the header layout gains or loses a nesting level.
        ListView list = (ListView) cityName.getParent().getParent();
        ExAdapter<?> adapter = (ExAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Two districts bound means the answer arrived; the header then shows the whole city with
        // its total of 3 hotels.
        waitFor(() -> adapter.getCount() == 2);
        assertEquals("上海", cityName.getText().toString());
        assertEquals("全部3家酒店", ((TextView) page.findViewById(R.id.tv_hotel_nums)).getText().toString());
        assertEquals("外滩", ((CityArea) adapter.getItem(0)).getName());
        assertEquals("2", ((CityArea) adapter.getItem(0)).getHotel_total());

        // Row 1 is 静安寺. The tap goes on its hotel count view, which is the view that hands the
        // district back.
        View row = adapter.getView(1, null, list);
        assertEquals("静安寺", ((TextView) row.findViewById(R.id.tv_area_name)).getText().toString());
        row.findViewById(R.id.tv_hotel_nums).performClick();

        ShadowActivity shadow = shadowOf(page);
        // Picking finishes the page with RESULT_OK and puts the district's id and name in the
        // result intent under the page's own extras keys.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("a2012", shadow.getResultIntent().getStringExtra(CityAreaActivity.EXTRAS_CITY_AREA_ID));
        assertEquals("静安寺", shadow.getResultIntent().getStringExtra(CityAreaActivity.EXTRAS_CITY_AREA_NAME));
    }
}
