/*
 * Runs the coupon path of the order form end to end against BackendServer. signIn signs out, then
 * signs in through LoginActivity with the stored credentials of user 1001 and waits for the user
 * manager to report a login. The test opens the form through OrderLauncher and
 * OrderToSubmitActivity.startActivity, waits for the usable-coupon count, picks the first coupon
 * on CouponAvaliableListActivity and hands that screen's result back to the form. It then submits
 * and checks the reduced total, the saved order's price and that the coupon is marked used.
 * waitFor drives the main looper between checks of each condition.
 */
package com.torbelio.android.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.activity.user.coupon.CouponAvaliableListActivity;
import com.torbelio.android.order.activity.OrderToSubmitActivity;
import com.torbelio.android.order.bean.SubmitOrderInfoVersion2;
import com.torbelio.order.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The order form of the lastminute app's deal: a coupon of the signed-in user, chosen on the app's coupon list, takes its amount off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class OrderCouponTest {

    private BackendServer server;
    /**
     * Kept as a field so tearDown can take the form through pause, stop and destroy even when an
     * assertion fails.
     */
    private ActivityController<OrderToSubmitActivity> form;

    @Before
    public void signIn() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        // Signing out first keeps a login left by an earlier test from satisfying the wait below.
        QyerApplication.loginOut();
        JSONObject user = server.store().find("users", "uid", "1001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.torbelio.android.lastminute.R.id.etAccount)).setText(user.getString("username"));
        ((EditText) login.findViewById(com.torbelio.android.lastminute.R.id.etAccountPassword)).setText(user.getString("password"));
        login.findViewById(com.torbelio.android.lastminute.R.id.tvLoginButton).performClick();
        // The login completes asynchronously, so the user manager is polled with waitFor.
        assertTrue(waitFor(() -> QyerApplication.getUserManager().isLogin()));
    }

    @After
    public void tearDown() {
        if (form != null) {
            form.pause().stop().destroy();
        }
        // Signing out and stopping the server leave the next test starting signed out.
        QyerApplication.loginOut();
        server.stop();
    }

    /**
     * Polls for up to ten seconds, advancing the main looper by 100 ms a round so delayed posts
     * run and yielding to background threads; returns the condition's final value for the caller
     * to assert.
     */
    private static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        return done.getAsBoolean();
    }

    @Test
    public void theChosenCouponTakesItsAmountOffAndIsUsedByTheOrder() {
        Activity deal = Robolectric.buildActivity(Activity.class).setup().get();
        OrderLauncher.startOrder(deal, "5001", "东京5日自由行", QyerApplication.getUserManager().getUserToken());
        // The intent started by startOrder is taken off the queue, so the next call returns the
        // one from OrderToSubmitActivity.startActivity.
        shadowOf(deal).getNextStartedActivity();
        SubmitOrderInfoVersion2 info = new SubmitOrderInfoVersion2();
        info.setCid("5001");
        info.setPid("5001");
        info.setDate_begin("2027-01-10");
        info.setDate_end("2027-01-10");
        // Two adults at a price of 5998, the base from which the coupon is deducted.
        info.setCompon_data("{\"adult_num\":2,\"child_num\":0}");
        info.setPrice("5998");
        OrderToSubmitActivity.startActivity(deal, info);
        form = Robolectric.buildActivity(OrderToSubmitActivity.class, shadowOf(deal).getNextStartedActivity()).setup();
        OrderToSubmitActivity submit = form.get();
        // the user's one usable coupon (another has expired)
        assertTrue(waitFor(() -> submit.findViewById(R.id.tvCouponNum) != null
                && "1张可用".equals(((TextView) submit.findViewById(R.id.tvCouponNum)).getText().toString())));

        submit.findViewById(R.id.rlUseCoupon).performClick();
        ShadowActivity.IntentForResult toList = shadowOf(submit).getNextStartedActivityForResult();
        // A start for a result is also recorded in the plain started-activity queue; taking it off
        // keeps the peek after submitting from seeing it.
        shadowOf(submit).getNextStartedActivity();
        assertEquals(CouponAvaliableListActivity.class.getName(), toList.intent.getComponent().getClassName());
        ActivityController<CouponAvaliableListActivity> listPage = Robolectric.buildActivity(CouponAvaliableListActivity.class, toList.intent).setup();
        // Uses android.R.id.list when it is a ListView, otherwise the first ListView found in the
        // window.
        ListView list = listPage.get().findViewById(android.R.id.list) instanceof ListView
                ? (ListView) listPage.get().findViewById(android.R.id.list) : findList(listPage.get().getWindow().getDecorView());
        // Waits for more than one row, not merely a non-empty list.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(com.torbelio.android.lastminute.R.id.llCouponContent).performClick();
        // Clicking the coupon sets the list screen's result, which is delivered to the form by
        // hand as if the list had closed.
        shadowOf(submit).receiveResult(toList.intent, shadowOf(listPage.get()).getResultCode(), shadowOf(listPage.get()).getResultIntent());
        listPage.pause().stop().destroy();

        TextView money = submit.findViewById(R.id.tv_money);
        TextView used = submit.findViewById(R.id.tvUsedCouponPrice);
        // 5998 less the 20 of the coupon gives 5978; the wait needs both the total and "已抵扣20元".
        assertTrue(waitFor(() -> money.getText().toString().contains("5978")
                && "已抵扣20元".equals(used.getText().toString())));

        submit.findViewById(R.id.tvSubmitOrder).performClick();
        // The pay screen is started only after the submission, so its start is polled for.
        assertTrue(waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null));
        assertEquals(com.torbelio.android.order.activity.OrderToPayActivity.class.getName(),
                shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
        // The last order in the store is the one just submitted.
        JSONObject order = server.store().list("orders").get(server.store().list("orders").size() - 1);
        assertEquals("5978", order.getString("price"));
        // Coupon 7002 must be marked used on the server side.
        assertTrue(server.store().byId("coupons", "7002").getBooleanValue("used"));
    }

    /**
     * Depth-first search returning the first ListView in the tree, or null when none exists.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
