/*
 * Checks that the multi-hotel real-time price presenter fills supplier prices into a hotel only
 * when that hotel is in the list it is given, and notifies its attached view exactly once. The
 * presenter gets three inputs: a map of hotels by id, the request parameters for a stay, and the
 * hotels to price. A stub backend server is started before each test and stopped after it, so the
 * presenter's request is answered with known data. Because that answer arrives asynchronously, the
 * test pumps the main looper until the view callback fires or five seconds pass.
 */
package com.torbelio.android.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer;

/** Real-time prices of listed hotels: put on the hotel of the same id, full suppliers kept apart, the screen told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class MultiRealTimePresenterTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Each test gets its own stub server, and tearDown stops it, so no server outlives its
        // test.
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pricesOfTheStayReachTheListedHotelsOnly() {
        HotelSubItem keio = new HotelSubItem();
        keio.setId("9002");
        HotelSubItem notListed = new HotelSubItem();
        // Hotel 9001 is in the map but not in the list passed as the third argument, so it must
        // come out of the call without prices.
        notListed.setId("9001");
        HashMap<String, HotelSubItem> hotels = new HashMap<>();
        hotels.put("9002", keio);
        hotels.put("9001", notListed);
        AtomicInteger told = new AtomicInteger();
        MultiRealTimePresenter presenter = new MultiRealTimePresenter();
        // The view callback only counts notifications, and the test expects exactly one; a second
        // notification for the same load fails the first assertion.
        presenter.attach(told::incrementAndGet);

        presenter.loadRealTimePrice(hotels, HotelHtpUtil.hotelMultiPriceListParams("", "2026-12-20", "2026-12-22", 2, 0,
                "", "qyerandroid-my-fav-hotel"), Collections.singletonList(keio));
        // The main looper is polled rather than idled once, because the reply can land on another
        // thread and only then post to the main looper; yield gives that thread a chance to run.
        // After five seconds the loop gives up and the assertions fail, so the test cannot hang.
        long end = System.currentTimeMillis() + 5000;
        while (told.get() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }

        assertEquals(1, told.get());
        assertTrue(keio.hasLoadedRealTimePrice());
        assertFalse(notListed.hasLoadedRealTimePrice());
        // Two nights at 1350 a night from Booking.com; Agoda is full, so only two suppliers have rooms.
        assertEquals("2700", keio.getDynamicSuppliers().get(0).getPrice());
        // All three suppliers are kept on the hotel, including the full one;
        // getDynamicSuppliersWithoutFull drops that one, which leaves two.
        assertEquals(3, keio.getDynamicSuppliers().size());
        assertEquals(2, keio.getDynamicSuppliersWithoutFull().size());
    }
}
