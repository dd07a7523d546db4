/*
 * Tests CountryDetailViewModel against a local BackendServer. Each test calls launchData and then
 * polls the LiveData until its Response is no longer LOADING. A known country id should produce
 * one final SUCCESS response whose item list has a fixed sequence of item types. An unknown id
 * should produce an ERROR response carrying a message.
 */
package com.torbelio.android.jinnang.activity.dest.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.dest.country.vo.CountryDetailViewModel;
import com.torbelio.android.jinnang.activity.dest.country.vo.ICountryDetailModel;
import com.torbelio.android.jinnang.bean.dest.country.CountryDestinationData;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.guidearc.vo.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** A country's page: its floors, in their order, come from one fetch to the server; an unknown country is an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CountryDetailViewModelTest {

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
     * Expects launchData to set a LOADING value at once, since getValue() is read before the first
     * idle. It stops after 10 s of real time without asserting, so a stuck load reaches the
     * caller's state check as LOADING.
     */
    private Response<ICountryDetailModel> launch(CountryDetailViewModel model, String countryId, String name) {
        model.launchData(countryId, name);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && model.getLiveData().getValue().state == Response.State.LOADING) {
            // Runs only tasks already due, without moving the clock, and yields so the HTTP thread
            // can post its result.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return model.getLiveData().getValue();
    }

    @Test
    public void floorsOfTheCountryComeInOrder() {
        Response<ICountryDetailModel> response = launch(new CountryDetailViewModel(), "11", "日本");

        assertEquals(Response.State.SUCCESS, response.state);
        assertEquals("日本", response.data.getCountryName());
        // Shows that this response is the last one for the launch.
        assertTrue(response.data.isFinalResponse());
        List<Integer> types = new ArrayList<>();
        for (IMainPostItem item : response.data.getRvList()) {
            types.add(item.getItemIType());
        }
        // hot cities, gap, guides, gap, deals, best-threads title, threads, gap, questions (no ad is booked)
        assertEquals("[23, 32, 25, 32, 31, 20, 17, 32, 27]", types.toString());
        // Item 0 is the hot-city floor, which holds the country detail fetched from the server.
        CountryDestinationData cities = (CountryDestinationData) response.data.getRvList().get(0);
        assertEquals(2, cities.getCountryDetail().getHot_city().size());
    }

    @Test
    public void unknownCountryIsAnError() {
        // The id 999 is not in the server's data; an empty name is passed because none is known.
        Response<ICountryDetailModel> response = launch(new CountryDetailViewModel(), "999", "");

        assertEquals(Response.State.ERROR, response.state);
        // The message is passed through unchanged into the Response.
        assertEquals("国家不存在", response.message);
    }
}
