package com.torbelio.android.guide.city.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixletro.http.JoyHttp;
import com.torbelio.android.guide.bean.dest.CityJnList;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The guides of a city page: the city's own guides and its country's, in one fetch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CityGuideApiServiceTest {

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
    public void cityPageGetsTheCityGuidesAndTheCountryGuides() {
        // The answer is delivered on the main thread, so the test idles it instead of blocking it.
        final CityJnList[] answer = new CityJnList[1];
        JoyHttp.getLauncher().launchRefreshOnly(new CityGuideApiService().createCityJnRequest("101", "11"))
                .subscribe(result -> answer[0] = result);
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
        CityJnList list = answer[0];
        assertTrue("no answer", list != null);

        assertEquals(1, list.getCityJnList().size());
        JnInfoJson tokyo = list.getCityJnList().get(0);
        assertEquals(301, tokyo.getJnId());
        assertEquals("东京", tokyo.getNameCn());
        assertEquals("101", tokyo.getCityId());
        assertEquals("日本", tokyo.getCountryNameCn());
        assertEquals(2048, tokyo.getDownloadFileLength());
        assertTrue(tokyo.getDownloadFileUrl().endsWith("/files/guide-301.zip"));
        // The country's list holds its country-wide guide only, not the city guides of it.
        assertEquals(1, list.getCountryJnList().size());
        assertEquals("日本", list.getCountryJnList().get(0).getNameCn());
    }
}
