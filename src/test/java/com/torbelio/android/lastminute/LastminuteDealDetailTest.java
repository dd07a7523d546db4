package com.torbelio.android.lastminute;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** A deal's page shows the server's deal and offers booking by the deal's state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteDealDetailTest {

    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    private static boolean waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    @Test
    public void anOnSaleDealOffersOnlineBooking() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DealDetailActivity.start(host, "5001", "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        TextView order = detail.findViewById(R.id.order_type);
        assertTrue(waitFor(() -> detail.getString(R.string.deal_detail_order_online).equals(order.getText().toString()), 10000));
    }
}
