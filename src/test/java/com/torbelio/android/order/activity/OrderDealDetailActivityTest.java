package com.torbelio.android.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.order.dialog.detail.DealCouponListDialog;
import com.torbelio.order.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A deal's page as the jinnang app opens it (a deal row's id): its exclusive discounts and their offers sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class OrderDealDetailActivityTest {

    private BackendServer server;
    private ActivityController<OrderDealDetailActivity> page;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        server.stop();
    }

    private static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        return done.getAsBoolean();
    }

    private static TextView textIn(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    @Test
    public void theDealsDiscountsShowAndOpenTheirOffersSheet() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDealDetailActivity.startActivity(caller, "5001");
        page = Robolectric.buildActivity(OrderDealDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        ViewGroup excl = page.get().findViewById(R.id.llExcl);
        assertTrue(waitFor(() -> excl.getChildCount() == 2));
        assertEquals("APP专享  下单立减200元,限时抢", ((TextView) excl.getChildAt(0)).getText().toString());

        excl.getChildAt(1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof DealCouponListDialog && sheet.isShowing());
        RecyclerView rows = sheet.findViewById(R.id.rvCoupon);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("APP专享", textIn(rows.getChildAt(1), R.id.tvTitle).getText().toString());
        assertTrue(waitFor(() -> textIn(rows.getChildAt(1), R.id.tvDisCountText).getText().toString().startsWith("下单立减200元，距结束还剩 ")));
        assertEquals("提前30天预订享9折，2027-03-31前出发", textIn(rows.getChildAt(2), R.id.tvDisCountText).getText().toString());
        sheet.dismiss();
    }
}
