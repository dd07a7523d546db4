/*
 * Drives the hotel module under the app's own application class. The hotel jump helper starts the
 * list filter screen, and the test builds that screen from the recorded intent. It then taps the
 * screen's search row and checks which screen the tap starts. A fresh backend stub runs for each
 * test.
 */
package com.torbelio.android.jinnang.config;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.activity.list.HotelSearchNameActivity;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The app's start sets up the hotel module: a hotel screen's analytics call reaches the app and the screen goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class QyerHotelModuleConfigTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // Started for each test and stopped in tearDown, so no stub outlives the test that started
        // it.
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hotelListSearchTapOpensNameSearchAfterAppStart() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelJumpUtils.goHotelFilterFromBigSearchHotelTopBar(caller, "101", "东京", "11", "h101", "hc11", "", "");
        // Robolectric only records the intent that the helper starts, so the screen is built from
        // it below and receives the helper's extras.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        HotelListFilterActivity page = Robolectric.buildActivity(HotelListFilterActivity.class, intent).setup().get();
        // Runs the work that the screen posted to the main thread during setup, so it is done
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.searchLayout).performClick();

        assertEquals(HotelSearchNameActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
