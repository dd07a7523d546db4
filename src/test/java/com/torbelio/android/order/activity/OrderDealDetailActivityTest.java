/*
 * Runs the deal page in Robolectric against a stub backend that each test starts and stops. The
 * page is opened through OrderDealDetailActivity.startActivity with deal id 5001 and built from
 * the intent that call started. Each test uses waitFor until the exclusive-discount list llExcl
 * holds three rows, taps one, and checks the DealCouponListDialog sheet it opens. The first test
 * reads the sheet's rows, and the second signs a user in and claims the shop coupon twice. The
 * user manager singleton is logged out and released after each test so that no sign-in carries
 * over.
 */
package com.torbelio.android.order.activity;

import com.torbelio.android.AccountSignIn;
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

import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.order.dialog.detail.DealCouponListDialog;
import com.torbelio.order.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A deal's page as the jinnang app opens it (a deal row's id): its exclusive discounts and their offers sheet with the shop coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class OrderDealDetailActivityTest {

    /**
     * A fresh stub backend for each test, started in setUp and stopped last in tearDown.
     */
    private BackendServer server;
    /**
     * Controller of the page under test; it stays null if a test fails before building the page,
     * which tearDown checks.
     */
    private ActivityController<OrderDealDetailActivity> page;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        if (page != null) {
            // Ends the page's lifecycle before the user is logged out and the server stops.
            page.pause().stop().destroy();
        }
        // Logout and release reset the user manager singleton, so the next test begins signed out
        // with a new instance.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        QyerUserManager.releaseInstance();
        server.stop();
    }

    /**
     * Polls for up to ten seconds. Each pass advances the paused main looper by 100 ms so that
     * posted and timed callbacks run, then yields so background threads can deliver results. The
     * answer comes from one final check, so a condition met on the last pass still counts.
     */
    private static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        return done.getAsBoolean();
    }

    private static TextView textIn(View view, int id) {
        // A missing id gives null here, which fails later as a NullPointerException rather than a
        // cast error.
        return (TextView) view.findViewById(id);
    }

    @Test
    public void theDealsDiscountsShowAndOpenTheirOffersSheet() {
        // A plain, fully set up activity is the caller, so the page's own startActivity builds the
        // intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDealDetailActivity.startActivity(caller, "5001");
        // The intent the caller recorded, carrying the deal id, is used to build and set up the
        // page.
        page = Robolectric.buildActivity(OrderDealDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        ViewGroup excl = page.get().findViewById(R.id.llExcl);
        // The rows arrive only after the backend answers, so the test waits for all three instead
        // of asserting at once.
        assertTrue(waitFor(() -> excl.getChildCount() == 3));
        assertEquals("APP专享  下单立减200元,限时抢", ((TextView) excl.getChildAt(0)).getText().toString());

        // The second discount row opens the offers sheet, and the dialog shown last is taken to be
        // that sheet.
        excl.getChildAt(1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof DealCouponListDialog && sheet.isShowing());
        RecyclerView rows = sheet.findViewById(R.id.rvCoupon);
        // A RecyclerView creates child views only once it is measured and laid out, so without
        // these calls getChildAt returns null. The 1080 by 2000 box lets every row up to index 5
        // be read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        // The discounts, then the shop coupons that the third one offers.
        assertEquals(6, rows.getAdapter().getItemCount());
        // Rows 1 and 2 are discount rows, row 4 carries the coupon section title from the string
        // resource, and row 5 is the coupon with its spend condition.
        assertEquals("APP专享", textIn(rows.getChildAt(1), R.id.tvTitle).getText().toString());
        // Thirty hours left: a day and some hours, as plain text.
        assertTrue(waitFor(() -> textIn(rows.getChildAt(1), R.id.tvDisCountText).getText().toString().startsWith("下单立减200元，距结束还剩 1天")));
        // The discount text must not show the markup tag literally.
        assertTrue(!textIn(rows.getChildAt(1), R.id.tvDisCountText).getText().toString().contains("<em>"));
        assertEquals("提前30天预订享9折，2027-03-31前出发", textIn(rows.getChildAt(2), R.id.tvDisCountText).getText().toString());
        assertEquals(sheet.getContext().getString(R.string.qyorder_deal_coupon_title), textIn(rows.getChildAt(4), R.id.tvTitle).getText().toString());
        assertEquals("满1000元可用", textIn(rows.getChildAt(5), R.id.tvCouponCondition).getText().toString());
        // Dismissed so that the dialog does not outlive the page taken down in tearDown.
        sheet.dismiss();
    }

    @Test
    public void aSignedInUserGetsTheShopCouponOnce() {
        // The user manager of this run's app (an earlier test's app may hold the one kept).
        QyerUserManager.releaseInstance();
        // The same manager is kept so the signed-in user's id can be read after the claim.
        QyerUserManager manager = QyerUserManager.getInstance(RuntimeEnvironment.getApplication());
        manager.logout();
        // Signs in before the page opens, so the claim is made as this user.
        AccountSignIn.signIn("小王去旅行", "wang2024");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDealDetailActivity.startActivity(caller, "5001");
        page = Robolectric.buildActivity(OrderDealDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        ViewGroup excl = page.get().findViewById(R.id.llExcl);
        assertTrue(waitFor(() -> excl.getChildCount() == 3));
        // The third discount row opens the sheet whose row 5 is the shop coupon.
        excl.getChildAt(2).performClick();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rvCoupon);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);

        rows.getChildAt(5).findViewById(R.id.tvGetCoupon).performClick();
        // The success toast shows that the backend answered the claim.
        assertTrue(waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
        String uid = manager.getUserId();
        // The stub server's coupons store must hold an entry with batch number B5001 for this
        // user's id.
        assertTrue(server.store().list("coupons").stream().anyMatch(c -> "B5001".equals(c.getString("batchno")) && uid.equals(c.getString("uid"))));
        // Taken again: the server keeps one a user.
        rows.getChildAt(5).findViewById(R.id.tvGetCoupon).performClick();
        // Only the latest toast is compared, and its text differs from the success toast's, so the
        // earlier toast cannot satisfy this wait.
        assertTrue(waitFor(() -> "领取失败，已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast())));
        ShadowDialog.getLatestDialog().dismiss();
    }
}
