/*
 * Drives the app's order screens against a local BackendServer. Before each test the store's first
 * user signs in through the login screen. The tests then seed or edit orders, deals, coupons and
 * travellers in the store, open screens through their start methods or the URL router, and check
 * both what the screens show and what the store holds afterwards. Screens started by another
 * screen are opened with next, which keeps their controllers so tearDown can close them in reverse
 * order. Results between screens are handed back with receiveResult, using the intent peeked
 * before next consumes it.
 */
package com.torbelio.android.lastminute.activity.order;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.activity.order.submit.SubmitOrderActivity;
import com.torbelio.android.lastminute.activity.order.submit.SubmitOrderStep2Activity;
import com.torbelio.android.lastminute.activity.user.coupon.CouponAvaliableListActivity;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.bean.deal.DepartureDateCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The signed-in user's orders: the lists of the "my" page, an order's detail, paying it, its refund and the paid page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteOrderPagesTest {

    /**
     * A fresh server per test instance; tearDown stops it after the screens are closed.
     */
    private final BackendServer server = BackendServer.start();
    /**
     * Controllers of the screens opened through next, oldest first. tearDown walks them backwards,
     * and leaveAndLetTenSecondsPass removes the last one itself.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void signIn() throws Exception {
        ButterKnifeClicks.enable();
        // Order screens that earlier tests left open stay on the app's event bus: this class's order events made them
        // reload, and an answer still on its way when that test's server stopped failed in the next test's setup.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        // Clearing the static default instance makes the next EventBus.getDefault() build a new
        // bus, so subscribers left by earlier tests receive nothing.
        bus.setAccessible(true);
        bus.set(null, null);
        // Logging out first means the login screen starts from no session and the isLogin wait
        // cannot pass early.
        QyerApplication.loginOut();
        JSONObject user = server.store().list("users").get(0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(user.getString("username"));
        ((EditText) login.findViewById(R.id.etAccountPassword)).setText(user.getString("password"));
        login.findViewById(R.id.tvLoginButton).performClick();
        // Through waitFor, the test fails if the login answer is not handled within ten seconds.
        waitFor(() -> QyerApplication.getUserManager().isLogin());
    }

    @After
    public void tearDown() {
        // The screens opened are left, as a user leaves them: their requests end with them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // finish comes before the lifecycle calls, so the screen is already finishing while it
            // is paused, stopped and destroyed, as when a user leaves it.
            opened.get(i).get().finish();
            opened.get(i).pause().stop().destroy();
        }
        QyerApplication.loginOut();
        // The server stops last, once no screen is left to ask it.
        server.stop();
    }

    /**
     * Polls for ten seconds of real time. idle runs only the main-looper tasks already due and
     * does not move the looper's clock, so timers and countdowns do not advance during a wait;
     * tests that need time to pass call idleFor themselves. yield gives request threads a chance
     * to deliver their answers.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the activity that the caller started last. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity caller, Class<T> screen) {
        // A screen may start the next one only after a server answer, so the start is awaited
        // before it is taken.
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a caller that must hand a result back
        // peeks it before calling next.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, and the controller is kept for tearDown.
        opened.add(Robolectric.buildActivity(screen, intent).setup());
        return (T) opened.get(opened.size() - 1).get();
    }

    /** The orders of a list of the "my" page, opened as the page opens it, once shown. */
    private ListAdapter orderList(OrderCollectionsActivity list) {
        ListView view = list.findViewById(Consts.xlvId);
        // The list wraps its rows with header and footer views, so rows are counted and read on
        // the wrapped adapter and header and footer are not counted.
        waitFor(() -> ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount() > 0);
        return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
    }

    /** Taps the row of the order in the user's order list and answers the detail it opens. */
    private OrderDetailActivity detailOf(String orderId) {
        // A bare activity stands in for the page that starts the list.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCollectionsActivity.startAllOrders(host);
        OrderCollectionsActivity list = next(host, OrderCollectionsActivity.class);
        ListAdapter rows = orderList(list);
        // Every row carrying the order's id is tapped, so a duplicate id would start the detail
        // twice.
        for (int i = 0; i < rows.getCount(); i++) {
            if (orderId.equals(((OrderInfoNew) rows.getItem(i)).getId())) {
                // getView with no convert view builds a fresh row; its click handler still starts
                // the detail even though the row is never attached.
                rows.getView(i, null, list.findViewById(Consts.xlvId)).findViewById(R.id.rlCenter).performClick();
            }
        }
        return next(list, OrderDetailActivity.class);
    }

    @Test
    public void theToPayListHoldsOnlyUnpaidOrders() {
        // an order left unpaid past its pay time (half an hour after it was put) is not listed
        server.store().add("orders", new JSONObject(true).fluentPut("id", 9008).fluentPut("uid", server.store().list("users").get(0).getString("uid"))
                .fluentPut("deal_id", 5001).fluentPut("status", "unpaid").fluentPut("num", 1).fluentPut("price", "2999").fluentPut("time", 1790000000));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCollectionsActivity.start(host, "unpay", host.getString(R.string.my_order_unpaid));
        ListAdapter rows = orderList(next(host, OrderCollectionsActivity.class));
        // One row is left: the unpaid order the store already held, with status PAY_NO.
        assertEquals(1, rows.getCount());
        assertEquals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO, ((OrderInfoNew) rows.getItem(0)).getStatus());
    }

    /** An unpaid order's row bound again by another holder (scrolled back into view) still counts down to its timeout. */
    @Test
    public void anUnpaidOrdersRowBoundAgainShowsItsPayTimeOut() {
        // pay_until is in seconds, 30 seconds from now.
        server.store().byId("orders", "9001").put("pay_until", System.currentTimeMillis() / 1000 + 30);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCollectionsActivity.start(host, "unpay", host.getString(R.string.my_order_unpaid));
        OrderCollectionsActivity list = next(host, OrderCollectionsActivity.class);
        ListAdapter rows = orderList(list);
        // This first binding takes one holder. The call below binds the same order into another
        // holder, and that second row's status view is the one checked.
        rows.getView(0, null, list.findViewById(Consts.xlvId));
        TextView status = rows.getView(0, null, list.findViewById(Consts.xlvId)).findViewById(R.id.tvOrderStatus);
        // A minute of main-looper time runs the row's countdown past its 30 seconds, so it shows
        // the timeout text.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        assertEquals("订单支付超时", status.getText().toString());
    }

    @Test
    public void theAfterSalesListHoldsTheRefundingOrder() {
        // Marking 9002 refunding makes it the single after-sales order.
        server.store().byId("orders", "9002").put("status", "refunding");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCollectionsActivity.startAfterSales(host);
        ListAdapter rows = orderList(next(host, OrderCollectionsActivity.class));
        assertEquals(1, rows.getCount());
        assertEquals("9002", ((OrderInfoNew) rows.getItem(0)).getId());
    }

    @Test
    public void aPaidOrdersDetailOffersARefund() {
        OrderDetailActivity detail = detailOf("9002");
        TextView action = detail.findViewById(R.id.tvOrderAction1);
        // A paid order's first action is the refund button, and it must be visible.
        assertEquals("申请退款", action.getText().toString());
        assertTrue(action.isShown());
    }

    @Test
    public void anOrdersDetailPageTakesTheUsersSignInCookieFromTheServerThenShowsTheOrdersPage() {
        OrderDetailActivity detail = detailOf("9002");
        android.webkit.WebView web = (android.webkit.WebView) detail.getWebView().getView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The message argument prints the loaded URL when the check fails. The detail first loads
        // the cookie page with the user's token and only then the order page.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/user/setuserlogincookie?"));
        assertTrue(loaded, loaded.endsWith("oauth_token=" + QyerApplication.getUserManager().getUserToken()));
        // Finishing the cookie page by hand is what makes the screen load the order's own page.
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded);
        assertEquals(server.baseUrl() + "/m/order/9002", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anOrderLeftUnpaidPastItsTimeIsDeletedFromItsDetail() {
        // An order with status expired, added for the signed-in user.
        JSONObject expired = new JSONObject(true);
        expired.put("id", 9008);
        expired.put("uid", server.store().list("users").get(0).getString("uid"));
        expired.put("deal_id", 5001);
        expired.put("status", "expired");
        expired.put("num", 1);
        expired.put("price", "2999");
        expired.put("time", 1790000000);
        server.store().add("orders", expired);
        OrderDetailActivity detail = detailOf("9008");
        TextView delete = detail.findViewById(R.id.tvOrderAction2);
        // The delete label appears only once the detail's answer has been handled.
        waitFor(() -> "删除订单".equals(delete.getText().toString()));
        delete.performClick();
        // Cancel only closes the question; the order stays until the user confirms.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // btnLeft is the dialog's cancel; btnRight further down confirms.
        ask.findViewById(R.id.btnLeft).performClick();
        assertTrue(!ask.isShowing() && server.store().byId("orders", "9008") != null);
        delete.performClick();
        ask.findViewById(R.id.btnRight).performClick();
        // After the confirm, the detail finishes once the server has deleted the order, and the
        // store no longer finds it.
        waitFor(detail::isFinishing);
        assertEquals(null, server.store().byId("orders", "9008"));
    }

    @Test
    public void theRefundIsAppliedForWithTheChosenReason() {
        OrderDetailActivity detail = detailOf("9002");
        detail.findViewById(R.id.tvOrderAction1).performClick();
        OrderRefundApplyActivity refund = next(detail, OrderRefundApplyActivity.class);
        TextView supplier = refund.findViewById(R.id.tvSupplierName);
        // The supplier name arrives with the refund page's data, and the reason is chosen only
        // after that.
        waitFor(() -> "远途旅行社".equals(supplier.getText().toString()));

        refund.findViewById(R.id.rlSelectRefundReason).performClick();
        // The reasons list is the shown ListView in the screen's window; the isShown check in
        // findList skips lists that are hidden.
        ListView reasons = findList(refund.getWindow().getDecorView());
        String reason = (String) reasons.getItemAtPosition(0);
        // The first row must be the first entry of the refund reason array.
        assertEquals(refund.getResources().getStringArray(R.array.user_refund_resons)[0], reason);
        reasons.performItemClick(null, 0, 0);
        android.widget.LinearLayout titleRight = refund.getTitleRightView();
        // The send button is the last child of the title bar's right view.
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();

        OrderRefundSuccssActivity done = next(refund, OrderRefundSuccssActivity.class);
        String applied = done.getString(R.string.refund_apply_submitted);
        // findText returns the text only if some TextView shows exactly that text, and null
        // otherwise.
        assertEquals(applied, findText(done.getWindow().getDecorView(), applied));
        // The apply screen is already finishing when the success screen has been started.
        assertTrue(refund.isFinishing());
        JSONObject order = server.store().byId("orders", "9002");
        assertEquals("refunding", order.getString("status"));
        assertEquals(reason, order.getString("refund_reason"));

        // The order list shows the order refunding, and its detail offers the refund's details, not a second refund.
        java.util.List<String> actions = new java.util.ArrayList<>();
        // The bottom bar of a fresh detail is walked with visible views only, so a hidden refund
        // button is not collected.
        shownTexts(detailOf("9002").findViewById(R.id.fl_webview_bootombar), actions);
        assertTrue(actions.toString(), actions.contains("退款详情") && !actions.contains("申请退款"));
    }

    /** The reason 其他 asks for a remark: without one the refund is not sent. */
    @Test
    public void theReasonOtherAsksForARemark() {
        OrderDetailActivity detail = detailOf("9002");
        detail.findViewById(R.id.tvOrderAction1).performClick();
        OrderRefundApplyActivity refund = next(detail, OrderRefundApplyActivity.class);
        TextView supplier = refund.findViewById(R.id.tvSupplierName);
        waitFor(() -> "远途旅行社".equals(supplier.getText().toString()));
        refund.findViewById(R.id.rlSelectRefundReason).performClick();
        ListView reasons = findList(refund.getWindow().getDecorView());
        // The last reason is the one needing a remark, and no remark is typed.
        reasons.performItemClick(null, reasons.getCount() - 1, 0);
        android.widget.LinearLayout titleRight = refund.getTitleRightView();
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        // The refusal is a toast, and the order is not changed: it stays paid.
        assertEquals(refund.getString(R.string.toast_no_remark), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("paid", server.store().byId("orders", "9002").getString("status"));
    }

    /** A refunding order's 退款详情 opens the page of its refund: its state, amount, reason and remark. */
    @Test
    public void aRefundingOrdersRefundDetailsOpenThePageOfItsRefund() throws Exception {
        // The order is set to refunding with a reason and a remark that the refund page must show.
        JSONObject order = server.store().byId("orders", "9002");
        order.put("status", "refunding");
        order.put("refund_reason", "行程有变");
        order.put("refund_remark", "改期出行");
        OrderDetailActivity detail = detailOf("9002");
        TextView details = detail.findViewById(R.id.tvOrderAction2);
        // The refund details action appears once the detail's data is handled.
        waitFor(() -> "退款详情".equals(details.getText().toString()));
        details.performClick();
        com.torbelio.android.lastminute.activity.webview.WebBrowserCenterActivity page =
                next(detail, com.torbelio.android.lastminute.activity.webview.WebBrowserCenterActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) page.getWebView().getView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The cookie step happens only when the page first loaded the sign-in cookie URL.
        if (loaded.contains("/user/setuserlogincookie")) {
            // signed in, the page sets the login cookie first and loads the refund's page once that page is done and
            // the cookie is in (the sign-in asks the server for it on a thread of its own)
            String cookieUrl = WebViewUrlUtil.getCookieUrl(QyerApplication.getUserManager().getUserToken());
            // The cookie is set from another thread, so the test waits until the cookie manager
            // holds one for the cookie URL before it finishes the page.
            waitFor(() -> com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(cookieUrl) != null);
            shadowOf(web).getWebViewClient().onPageFinished(web, loaded);
        }
        String html;
        // The shadow WebView does not fetch pages, so the URL now loaded is fetched directly and
        // its HTML checked for the refunding state, the amount 1299, the reason and the remark.
        try (java.io.InputStream in = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("退款中") && html.contains("1299") && html.contains("行程有变") && html.contains("改期出行"));
    }

    private static ListView findList(View view) {
        // isShown also needs every ancestor visible and the view attached, so lists inside hidden
        // views or closed dialogs are passed over.
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void payingAnUnpaidOrderThatThePayAppLeavesUnpaid() {
        // 9001 is the stored unpaid order.
        OrderDetailActivity detail = detailOf("9001");
        TextView pay = detail.findViewById(R.id.tvOrderAction1);
        assertEquals("立即支付", pay.getText().toString());
        pay.performClick();
        PayTypeActivity payType = next(detail, PayTypeActivity.class);
        // The pay row hands off to the pay app, which leaves the order unpaid here, so a result
        // dialog shows instead of a new screen.
        payType.findViewById(R.id.rlAlipay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayResultDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("unpaid", server.store().byId("orders", "9001").getString("status"));
        // The pay screen started no further screen.
        assertTrue(shadowOf(payType).peekNextStartedActivity() == null);
    }

    @Test
    public void thePaidPageShowsThePaidOrderAndItsContact() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaySuccessActivity.start(host, "9002");
        PaySuccessActivity paid = next(host, PaySuccessActivity.class);
        // The status view exists only once the order's answer has built the page.
        waitFor(() -> paid.findViewById(R.id.tvOrderPayStatus) != null);
        assertEquals(paid.getString(R.string.order_pay_status_success),
                ((TextView) paid.findViewById(R.id.tvOrderPayStatus)).getText().toString());
        // The description must carry the order's contact phone.
        assertTrue(((TextView) paid.findViewById(R.id.tvOrderPayDescription1)).getText().toString().contains("13800000001"));
    }

    @Test
    public void anOrderWaitingForTravellersDetailsOpensItsFormPageFromItsDetail() {
        JSONObject waiting = new JSONObject(true);
        waiting.put("id", 9003);
        waiting.put("uid", server.store().list("users").get(0).getString("uid"));
        waiting.put("deal_id", 5001);
        waiting.put("status", "fill_info");
        waiting.put("num", 1);
        waiting.put("price", "2999");
        waiting.put("time", 1797000000);
        // An order waiting for travellers' details, with status fill_info.
        server.store().add("orders", waiting);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The extra_info list holds only this order.
        OrderCollectionsActivity.start(host, "extra_info", host.getString(R.string.my_order_extra_info));
        ListAdapter rows = orderList(next(host, OrderCollectionsActivity.class));
        assertEquals(1, rows.getCount());
        assertEquals("9003", ((OrderInfoNew) rows.getItem(0)).getId());

        OrderDetailActivity detail = detailOf("9003");
        TextView action = detail.findViewById(R.id.tvOrderAction1);
        // For such an order the detail's first action opens the form for the missing details.
        assertEquals("立即补充", action.getText().toString());
        action.performClick();
        AppendUserDataWebActivity page = next(detail, AppendUserDataWebActivity.class);
        // The URLs the screen loads are read from the platform WebView inside its web view.
        android.webkit.WebView web = systemWebView(page.getWebView());
        String first = shadowOf(web).getLastLoadedUrl();
        // The first URL is either the form itself or, when signed in, the cookie page, which is
        // finished by hand so that the form loads.
        if (!first.contains("orderform.php")) {
            // signed in, the page sets the login cookie first and loads the form once that page is done
            shadowOf(web).getWebViewClient().onPageFinished(web, first);
        }
        // The form is loaded for order 9003.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/lastminute/orderform.php?order_id=9003"));
    }

    /** The platform web view that the X5 view shows pages in (X5's own engine is not loaded). */
    private static android.webkit.WebView systemWebView(View view) {
        // Depth-first search, the view itself first; returns null when there is no platform
        // WebView.
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = systemWebView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theOrdersPageOpensOnItsToPayTabWithTheUnpaidOrdersCounted() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 opens the page on its to-pay tab.
        UserOrderActivity.start(host, 1);
        UserOrderActivity page = next(host, UserOrderActivity.class);
        AllOrdersFragment unpaid = null;
        // The unpaid tab is found by its type argument among the fragments; if several match, the
        // last one is kept.
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllOrdersFragment && "unpaid".equals(f.getArguments().getString(AllOrdersFragment.KEY_ORDER_TYPE))) {
                unpaid = (AllOrdersFragment) f;
            }
        }
        // The tab's list shows (findList takes shown lists only) once its loading is over: wait for it and its rows.
        AllOrdersFragment tab = unpaid;
        // findList returns only shown lists, so this waits out the loading state and then the
        // first rows.
        waitFor(() -> findList(tab.getView()) != null
                && ((HeaderViewListAdapter) findList(tab.getView()).getAdapter()).getWrappedAdapter().getCount() > 0);
        ListView view = findList(unpaid.getView());
        ListAdapter rows = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("9001", ((OrderInfoNew) rows.getItem(0)).getId());
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.vpContent);
        // The pager starts on item 1.
        assertEquals(1, pager.getCurrentItem());
        // The tab title carries the count of unpaid orders, one here.
        assertEquals("待付款(1)", pager.getAdapter().getPageTitle(1).toString());
    }

    /** An order put while the orders page is away: back on it, the to-pay tab's reload takes the new total and loads more. */
    @Test
    public void theToPayTabLoadsMoreOnceAnOrderPutWhileAwayPassesAPage() {
        String uid = server.store().list("users").get(0).getString("uid");
        // Adds an unpaid order for the user with the given id, its put time now in seconds.
        java.util.function.IntConsumer put = id -> server.store().add("orders", new JSONObject(true).fluentPut("id", id)
                .fluentPut("uid", uid).fluentPut("deal_id", 5001).fluentPut("status", "unpaid").fluentPut("num", 1)
                .fluentPut("price", "2999").fluentPut("time", System.currentTimeMillis() / 1000));
        for (int id = 9101; id <= 9109; id++) {
            put.accept(id); // with 9001, a full first page
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserOrderActivity.start(host, 1);
        UserOrderActivity page = next(host, UserOrderActivity.class);
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.vpContent);
        // The tab title counts ten unpaid orders.
        waitFor(() -> "待付款(10)".equals(pager.getAdapter().getPageTitle(1).toString()));
        // One more real second lets both first-page answers land before the new order is added.
        long settled = System.currentTimeMillis() + 1000; // the first pages asked on the tab's create and resume have both come
        waitFor(() -> System.currentTimeMillis() > settled);
        // The eleventh order is added while the page is away.
        put.accept(9110);
        // The last opened controller is the orders page; pause then resume stands for leaving it
        // and coming back, which reloads the tab.
        opened.get(opened.size() - 1).pause().resume();
        // The title now counts eleven.
        waitFor(() -> "待付款(11)".equals(pager.getAdapter().getPageTitle(1).toString()));
        AllOrdersFragment unpaid = null;
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllOrdersFragment && "unpaid".equals(f.getArguments().getString(AllOrdersFragment.KEY_ORDER_TYPE))) {
                unpaid = (AllOrdersFragment) f;
            }
        }
        // The list is the custom XListView, whose pull-load flag tells whether a next page is
        // offered.
        com.rentalor.view.Listview.XListView list = (com.rentalor.view.Listview.XListView) findList(unpaid.getView());
        // It offers the next page, which the list may load at once when its footer shows.
        waitFor(() -> list.isPullLoadEnable() || ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 11);
    }

    @Test
    public void aPaidOrdersCommentIsSentWithItsStars() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 9002 is the paid order that gets the comment.
        com.torbelio.android.lastminute.adapter.order.OrderCommentEditActivity.start(host, "5003", "", "东京五日游", "9002");
        com.torbelio.android.lastminute.adapter.order.OrderCommentEditActivity edit =
                next(host, com.torbelio.android.lastminute.adapter.order.OrderCommentEditActivity.class);
        ((android.widget.RatingBar) edit.findViewById(R.id.ratingbar_comment_edit)).setRating(4);
        ((EditText) edit.findViewById(R.id.poi_comment_edit_et)).setText("行程安排得很好");
        android.widget.LinearLayout titleRight = edit.getTitleRightView();
        // The send button is the last child of the title bar's right view.
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        // The screen finishes once the server has accepted the comment, which is stored on the
        // order together with its 4 stars.
        waitFor(edit::isFinishing);
        JSONObject order = server.store().byId("orders", "9002");
        assertEquals("行程安排得很好", order.getString("comment"));
        assertEquals(4, order.getIntValue("star"));
    }

    @Test
    public void theRefundRemarkPageShowsTheSupplierAndTheRefundAmount() {
        // The remark page is built directly with only the order id as extra.
        Intent intent = new Intent(QyerApplication.getContext(), OrderRefundRemarkActivity.class).putExtra("order_id", "9002");
        OrderRefundRemarkActivity remark = Robolectric.buildActivity(OrderRefundRemarkActivity.class, intent).setup().get();
        TextView supplier = remark.findViewById(R.id.tvSupplierName);
        waitFor(() -> "远途旅行社".equals(supplier.getText().toString()));
        // The amount is shown with the unit appended: 1299 becomes "1299元".
        assertEquals("1299元", ((TextView) remark.findViewById(R.id.tvRefundMoney)).getText().toString());
    }

    @Test
    public void aDayPickedOnTheProductCalendarIsHandedBackWithItsPrice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Started for a result with request code 1, as an order form would start it.
        host.startActivityForResult(ProductCalendarActivity.newInstance(host, "5002"), 1);
        ProductCalendarActivity calendar = next(host, ProductCalendarActivity.class);
        android.view.ViewGroup months = calendar.findViewById(R.id.llCalendarsDiv);
        // The calendar shows two months once the deal's days have arrived.
        waitFor(() -> months.getChildCount() == 2);
        com.torbelio.android.lastminute.view.custom_calendar.DayCellForCustomCalendar day = firstDepartureDay(months);
        // A down and an up event at (1, 1) make a tap on the day cell.
        day.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        day.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // Picking a day finishes the calendar at once, with no wait.
        assertTrue(calendar.isFinishing());
        com.torbelio.android.lastminute.bean.deal.ProductCategoryIntentData picked =
                (com.torbelio.android.lastminute.bean.deal.ProductCategoryIntentData) shadowOf(calendar).getResultIntent()
                        .getSerializableExtra(ProductCalendarActivity.INTENT_EXTRA_DATE);
        // The result carries the tapped day's category: its cid, which starts with the deal id
        // 5002 and a dash, and its price 520.
        assertEquals(day.getCategory().getCid(), picked.getCid());
        assertTrue(picked.getCid().startsWith("5002-"));
        assertEquals("520", picked.getPrice());
    }

    /**
     * Depth-first search for the first day cell whose category has a cid. Cells without one offer
     * no departure and are passed over.
     */
    private static com.torbelio.android.lastminute.view.custom_calendar.DayCellForCustomCalendar firstDepartureDay(View view) {
        if (view instanceof com.torbelio.android.lastminute.view.custom_calendar.DayCellForCustomCalendar
                && ((com.torbelio.android.lastminute.view.custom_calendar.DayCellForCustomCalendar) view).getCategory().getCid() != null) {
            return (com.torbelio.android.lastminute.view.custom_calendar.DayCellForCustomCalendar) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            com.torbelio.android.lastminute.view.custom_calendar.DayCellForCustomCalendar found = firstDepartureDay(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The older order form's traveller button lists the user's saved travellers; the one picked stands on the form. */
    @Test
    public void theOrderFormTakesATravellerPickedFromTheSavedOnes() {
        JSONObject traveller = new JSONObject(true);
        traveller.put("id", "8801");
        traveller.put("uid", server.store().list("users").get(0).getString("uid"));
        traveller.put("firstname", "王");
        traveller.put("lastname", "小明");
        traveller.put("identity_type", "1");
        traveller.put("identity_num", "E12345678");
        // A saved traveller for the signed-in user.
        server.store().add("travellers", traveller);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderInfoActivity.startActivity(host, "5002");
        OrderInfoActivity form = next(host, OrderInfoActivity.class);
        // The button hands on the buy count, which the form shows once the deal's products came.
        android.widget.TextView count = form.findViewById(R.id.tv_num);
        // The buy count shows only once the deal's products have come, so the traveller button is
        // tapped after that.
        waitFor(() -> !count.getText().toString().trim().isEmpty());
        form.findViewById(R.id.add_travel).performClick();
        // The intent is peeked, not consumed, so the form can later receive the list's result for
        // this request.
        Intent asked = shadowOf(form).peekNextStartedActivity();
        com.torbelio.android.lastminute.activity.user.travel.TravelListActivity list =
                next(form, com.torbelio.android.lastminute.activity.user.travel.TravelListActivity.class);
        // The first ListView in the window, whether shown or not.
        ListView rows = firstList(list.getWindow().getDecorView());
        // The one saved traveller is the only row.
        waitFor(() -> rows.getAdapter() != null && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1);
        ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows).findViewById(R.id.lLconcact).performClick();
        android.view.ViewGroup bar = list.getTitleRightView();
        // The confirm button is the last child of the last group in the title bar's right view.
        android.view.ViewGroup confirm = (android.view.ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        confirm.getChildAt(confirm.getChildCount() - 1).performClick();
        // With no real activity stack, the list's result code and intent are handed to the form by
        // hand.
        shadowOf(form).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The form shows the full name followed by the identity type in full-width brackets.
        assertEquals("王小明（" + com.torbelio.android.lastminute.utils.IndentityTypeUtil.getIdentityType("1") + "）",
                findText(form.getWindow().getDecorView(), "王小明（" + com.torbelio.android.lastminute.utils.IndentityTypeUtil.getIdentityType("1") + "）"));
    }

    @Test
    public void theOrderWebPageLoadsTheOrdersPayPageUnderItsTitle() {
        // Signed out, the page loads the given URL directly, with no cookie step.
        QyerApplication.loginOut();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "/lastminute/orderform.php?action=lastminuteorderformshow&source=app&id=9001";
        host.startActivity(OrderWebActivity.newInstance(host, url, OrderWebActivity.FromTypeTagEnum.FROM_TYPE_WEBPAY, null));
        OrderWebActivity page = next(host, OrderWebActivity.class);
        // The title bar must read the pay page's title.
        assertEquals("在线支付", findText(page.getWindow().getDecorView(), "在线支付"));
        assertEquals(url, shadowOf(systemWebView(page.getWebView())).getLastLoadedUrl());
    }

    /** Signed in, the order web page loads the sign-in cookie page first: served with an untrusted certificate, that page is refused on 继续加载 too. */
    @Test
    public void theSignInPageWithAnUntrustedCertificateIsRefusedOnContinue() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "/lastminute/orderform.php?action=lastminuteorderformshow&source=app&id=9001";
        host.startActivity(OrderWebActivity.newInstance(host, url, OrderWebActivity.FromTypeTagEnum.FROM_TYPE_WEBPAY, null));
        android.webkit.WebView web = systemWebView(next(host, OrderWebActivity.class).getWebView());
        // Signed in, the first URL is the sign-in cookie page.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/user/setuserlogincookie?"));
        java.util.List<String> answers = new java.util.ArrayList<>();
        // Records which of the two answers the screen gives to the certificate error.
        android.webkit.SslErrorHandler handler = new android.webkit.SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // An untrusted-certificate error for the cookie page, without a certificate.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, new android.net.http.SslError(
                android.net.http.SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, shadowOf(web).getLastLoadedUrl()));
        // The dialog's right button is labelled continue loading.
        assertEquals(host.getString(R.string.continue_load), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btnRight)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        // Even on continue, the only answer is cancel: proceed is never called.
        assertEquals(java.util.Collections.singletonList("cancel"), answers);
    }

    /**
     * Depth-first search for a TextView showing exactly the text. It returns the text or null, so
     * a miss makes assertEquals compare against null.
     */
    private static String findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return text;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theOrderFormPutsAnUnpaidOrderOfTheDayPickedOnItsCalendarThatThePayAppLeavesUnpaid() {
        OrderInfoActivity form = orderFormWithADay();

        ((EditText) form.findViewById(R.id.et_order_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.et_order_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_order_email)).setText("wang@example.com");
        // Submitting with the contact filled in puts the order and opens the to-pay screen.
        form.findViewById(R.id.bt_order_submit).performClick();
        OrderToPayActivity toPay = next(form, OrderToPayActivity.class);
        // The order is found by the cid of the day picked on the calendar, and its price is that
        // day's 520.
        JSONObject order = server.store().find("orders", "cid", pickedCid);
        assertEquals("unpaid", order.getString("status"));
        assertEquals("520", order.getString("price"));
        assertEquals(server.store().list("users").get(0).getString("uid"), order.getString("uid"));

        TextView payNow = toPay.findViewById(R.id.tvPayNow);
        // The pay button reads its label once the order's data has come.
        waitFor(() -> toPay.getString(R.string.pay_now).equals(payNow.getText().toString()));
        payNow.performClick();
        // Paying shows the pay info dialog, and the order is still unpaid in the store afterwards.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.torbelio.android.jinnang.activity.deal.order.submit.dialog.PayInfoDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("unpaid", server.store().byId("orders", order.getString("id")).getString("status"));
    }

    /** A coupon worth more than the products is refused on the older order form and takes back the discount of the one used before it: the order put carries neither. */
    @Test
    public void theOrderFormPutsItsOrderWithoutACouponItRefused() {
        // A coupon worth 1000 with a minimum of 0, for uid 1001 and not yet used.
        server.store().add("coupons", new JSONObject(true).fluentPut("id", 7004).fluentPut("code", "BIG1000").fluentPut("pwd", "")
                .fluentPut("title", "大额券").fluentPut("amount", "1000").fluentPut("min_price", "0").fluentPut("expire", "2099-06-30")
                .fluentPut("uid", "1001").fluentPut("used", false));
        OrderInfoActivity form = orderFormWithADay();
        pickCoupon(form, "WELCOME20");
        // WELCOME20 takes the form's price from 520 down to 500.
        waitFor(() -> ((TextView) form.findViewById(R.id.tv_money)).getText().toString().contains("500"));
        // BIG1000 is worth more than the 520 price and is refused with a toast.
        pickCoupon(form, "BIG1000");
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().endsWith("请查看该优惠券的详细使用规则"));
        // The price goes back to the full 520, so WELCOME20's discount is dropped too.
        assertEquals("520", ((TextView) form.findViewById(R.id.tv_money)).getText().toString());
        // The order is put at 520, and the refused coupon is still unused.
        assertEquals("520", putOrder(form).getString("price"));
        assertTrue(!server.store().byId("coupons", "7004").getBooleanValue("used"));
    }

    /** A coupon dropped in the picker (tapped again and confirmed) shows the older order form's full price again, the price that it puts. */
    @Test
    public void theOrderFormShowsTheFullPriceAgainOnceItsCouponIsDropped() {
        OrderInfoActivity form = orderFormWithADay();
        pickCoupon(form, "WELCOME20");
        waitFor(() -> ((TextView) form.findViewById(R.id.tv_money)).getText().toString().contains("500"));
        // Picking the same code again drops it through the picker's confirm dialog.
        pickCoupon(form, "WELCOME20");
        // The form shows the full 520 again.
        assertEquals("520", ((TextView) form.findViewById(R.id.tv_money)).getText().toString());
    }

    /** A second order form starts without the saved travellers picked on an earlier one: a traveller added there stands alone. */
    @Test
    public void aNewOrderFormHoldsNoTravellerPickedOnAnEarlierOne() {
        // Runs the traveller test first, so a saved traveller has already been picked on an
        // earlier form.
        theOrderFormTakesATravellerPickedFromTheSavedOnes();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderInfoActivity.startActivity(host, "5002");
        OrderInfoActivity form = next(host, OrderInfoActivity.class);
        android.widget.TextView count = form.findViewById(R.id.tv_num);
        waitFor(() -> !count.getText().toString().trim().isEmpty());
        form.findViewById(R.id.add_travel).performClick();
        Intent asked = shadowOf(form).peekNextStartedActivity();
        com.torbelio.android.lastminute.activity.user.travel.TravelListActivity list =
                next(form, com.torbelio.android.lastminute.activity.user.travel.TravelListActivity.class);
        // A new traveller is added from the list instead of picking a saved one.
        list.findViewById(R.id.add_travel).performClick();
        // The add screen's intent is taken and its result faked with the new traveller.
        Intent add = shadowOf(list).getNextStartedActivity();
        com.torbelio.android.lastminute.bean.user.TravellerBean added = new com.torbelio.android.lastminute.bean.user.TravellerBean();
        added.setFirstname("李");
        added.setLastname("小红");
        added.setIdentity_type("1");
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("travel", added));
        // The list's result goes back to the form.
        shadowOf(form).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        String type = com.torbelio.android.lastminute.utils.IndentityTypeUtil.getIdentityType("1");
        assertEquals("李小红（" + type + "）", findText(form.getWindow().getDecorView(), "李小红（" + type + "）"));
        // The traveller picked on the earlier form is not shown.
        assertEquals(null, findText(form.getWindow().getDecorView(), "王小明（" + type + "）"));
    }

    /** The order form's countdowns, of a package's promotion and of a flash sale, end with the form: once it is left, their rows stay as they were. */
    @Test
    public void theOrderFormsCountdownsEndWithTheFormLeft() {
        // Both countdowns get a remaining value of 5, well under the ten seconds that pass after
        // the form is left.
        server.store().byId("deals", "5002").put("new_end_remain", 5);
        server.store().byId("deals", "5002").put("new_start_remain", 5);
        SubmitOrderActivity form = submitFormOfTheDeal();
        // Waits until each countdown row shows its text.
        TextView promotion = countdown(form, R.id.tvProductType, "距结束");
        TextView sale = countdown(form, R.id.tvTime, "距开始");
        // After the form is left, each row must still hold its countdown text: nothing ran them
        // further.
        leaveAndLetTenSecondsPass(form);
        assertTrue(promotion.getText().toString().contains("距结束"));
        assertTrue(sale.getText().toString().contains("距开始"));
    }

    /** The end of a package's promotion leaves the order form free: it is not held up for two seconds. */
    @Test
    public void theEndOfAPackagesPromotionLeavesTheOrderFormFree() {
        // The promotion gets a remaining value of 1.
        server.store().byId("deals", "5002").put("new_end_remain", 1);
        countdown(submitFormOfTheDeal(), R.id.tvProductType, "距结束");
        long start = System.currentTimeMillis();
        // idleFor runs the promotion's end on the looper's clock, so more real time passes only if
        // running it holds the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // Less than two real seconds may pass.
        assertTrue(System.currentTimeMillis() - start < 2000);
    }

    /** The older order form's flash sale counts down to its start, and once started its row shows no time left. */
    @Test
    public void theOlderOrderFormsFlashSaleShowsNoTimeOnceStarted() {
        // The sale starts with 3 remaining, and the five seconds of looper time below take it past
        // its start.
        server.store().byId("deals", "5002").put("new_start_remain", 3);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderInfoActivity.startActivity(host, "5002");
        OrderInfoActivity form = next(host, OrderInfoActivity.class);
        countdown(form, R.id.tvTime, "距离开售");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // Once the sale has started, the time row is gone.
        assertEquals(View.GONE, form.findViewById(R.id.tvTime).getVisibility());
    }

    /** The older order form's flash-sale countdown ends with the form: once it is left, its row stays as it was. */
    @Test
    public void theOlderOrderFormsFlashSaleCountdownEndsWithTheFormLeft() {
        server.store().byId("deals", "5002").put("new_start_remain", 5);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderInfoActivity.startActivity(host, "5002");
        OrderInfoActivity form = next(host, OrderInfoActivity.class);
        TextView sale = countdown(form, R.id.tvTime, "距离开售");
        leaveAndLetTenSecondsPass(form);
        // The row still holds its countdown text.
        assertTrue(sale.getText().toString().contains("距离开售"));
    }

    /** The newer order form of deal 5002, opened from its buy link. */
    private SubmitOrderActivity submitFormOfTheDeal() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router must accept the buy link, returning true, and start the form.
        assertTrue(WebViewUrlUtil.getUrlDistribute(host, "lastminute://detail/buy?lid=5002", false, "", null, false));
        return next(host, SubmitOrderActivity.class);
    }

    /** The form's view of that id, once it shows the text. */
    private static TextView countdown(Activity form, int id, String text) {
        // Waits until the view exists and contains the text, then returns that same view.
        waitFor(() -> form.findViewById(id) != null && ((TextView) form.findViewById(id)).getText().toString().contains(text));
        return form.findViewById(id);
    }

    /** Leaves the form, the last screen opened, and lets ten seconds pass. */
    private void leaveAndLetTenSecondsPass(Activity form) {
        form.finish();
        // The form's controller is taken out of opened so tearDown does not destroy it again.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // Ten seconds of looper time: any countdown still scheduled would run its ticks now.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
    }

    /** The departure day category that orderFormWithADay picked. */
    private String pickedCid;

    /** The older order form of deal 5002 with its first departure day picked. */
    private OrderInfoActivity orderFormWithADay() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderInfoActivity.startActivity(host, "5002");
        OrderInfoActivity form = next(host, OrderInfoActivity.class);
        TextView title = form.findViewById(R.id.tv_p_title);
        // The deal's title arrives with its answer, and the date is picked only after that.
        waitFor(() -> "大阪环球影城门票".equals(title.getText().toString()));
        form.findViewById(R.id.tvDate).performClick();
        // The date row starts the calendar for a result, so the intent is peeked before next takes
        // it.
        Intent asked = shadowOf(form).peekNextStartedActivity();
        ProductCalendarActivity calendar = next(form, ProductCalendarActivity.class);
        android.view.ViewGroup months = calendar.findViewById(R.id.llCalendarsDiv);
        waitFor(() -> months.getChildCount() == 2);
        com.torbelio.android.lastminute.view.custom_calendar.DayCellForCustomCalendar day = firstDepartureDay(months);
        day.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        day.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // The calendar's result is handed to the form with RESULT_OK as the answer to that
        // request.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        // The picked day's cid is kept so putOrder and the tests can find the order by it.
        pickedCid = day.getCategory().getCid();
        return form;
    }

    /** Taps the coupon of the code in the form's picker; the one already used is dropped through the picker's confirm dialog. */
    private void pickCoupon(OrderInfoActivity form, String code) {
        form.findViewById(R.id.tvCoupon).performClick();
        Intent asked = shadowOf(form).peekNextStartedActivity();
        CouponAvaliableListActivity picker = next(form, CouponAvaliableListActivity.class);
        ListView list = picker.findViewById(Consts.xlvId);
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int row = 0;
        // The loop has no bound of its own, so the code must be among the rows.
        while (!code.equals(((com.torbelio.android.lastminute.bean.coupon.CouponInfo) rows.getItem(row)).getCode())) {
            row++;
        }
        rows.getView(row, null, list).findViewById(R.id.llCouponContent).performClick();
        // A coupon already in use does not finish the picker at once; the right button of its
        // confirm dialog drops it.
        if (!picker.isFinishing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        }
        // The picker's result, whatever it is, goes back to the form.
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Fills the contact and submits the older order form; the order that it put. */
    private JSONObject putOrder(OrderInfoActivity form) {
        ((EditText) form.findViewById(R.id.et_order_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.et_order_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_order_email)).setText("wang@example.com");
        form.findViewById(R.id.bt_order_submit).performClick();
        // The to-pay screen appears once the order is put, and the order is then looked up by the
        // picked day's cid.
        next(form, OrderToPayActivity.class);
        return server.store().find("orders", "cid", pickedCid);
    }

    /**
     * Depth-first search for the first ListView, visible or not; returns null when there is none.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ViewPager pager(View view) {
        // A pager is taken only once its adapter is set, because the form's calendar fills after
        // its answer.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The coupons offered for an order are those whose minimum its price reaches. */
    @Test
    public void theCouponsOfferedForAnOrderAreThoseItsPriceReaches() {
        JSONObject user = server.store().list("users").get(0);
        // Coupon 7001 is given to the signed-in user, so only its minimum can keep it out.
        server.store().byId("coupons", "7001").put("uid", user.getString("uid"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(WebViewUrlUtil.getUrlDistribute(host, "lastminute://detail/buy?lid=5005", false, "", null, false));
        SubmitOrderActivity form = next(host, SubmitOrderActivity.class);
        waitFor(() -> pager(form.getWindow().getDecorView()) != null);
        ViewPager months = pager(form.getWindow().getDecorView());
        // instantiateItem gives the GridView of the current month.
        GridView days = (GridView) months.getAdapter().instantiateItem(months, months.getCurrentItem());
        int day = 0;
        // Cells without a cid offer no departure and are skipped, up to the first day that can be
        // picked.
        while (((DepartureDateCategory) days.getAdapter().getItem(day)).getCid() == null) {
            day++;
        }
        days.getAdapter().getView(day, null, days).performClick();
        // Submitting with a day picked opens the second step.
        form.findViewById(R.id.bt_order_submit).performClick();
        SubmitOrderStep2Activity step2 = next(form, SubmitOrderStep2Activity.class);
        TextView coupons = step2.findViewById(R.id.tvCouponNum);
        // The count line ends with the available-coupons text once the coupons have come.
        waitFor(() -> coupons.getText().toString().endsWith("张可用"));

        step2.findViewById(R.id.rlUseCoupon).performClick();
        CouponAvaliableListActivity picker = next(step2, CouponAvaliableListActivity.class);
        ListView list = picker.findViewById(Consts.xlvId);
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        java.util.List<String> codes = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            codes.add(((com.torbelio.android.lastminute.bean.coupon.CouponInfo) rows.getItem(i)).getCode());
        }
        // Only WELCOME20 is offered, so 7001 is left out.
        assertEquals(java.util.Collections.singletonList("WELCOME20"), codes);
    }

    /** A deal's buy link opens the order form: a departure day picked, the second step offers the user's usable coupon, and the order put is the price less it. */
    @Test
    public void theDealsBuyLinkOpensTheOrderFormWhoseCouponLowersTheUnpaidOrderItPuts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(WebViewUrlUtil.getUrlDistribute(host, "lastminute://detail/buy?lid=5002", false, "", null, false));
        SubmitOrderActivity form = next(host, SubmitOrderActivity.class);
        waitFor(() -> pager(form.getWindow().getDecorView()) != null);
        ViewPager months = pager(form.getWindow().getDecorView());
        GridView days = (GridView) months.getAdapter().instantiateItem(months, months.getCurrentItem());
        int day = 0;
        while (((DepartureDateCategory) days.getAdapter().getItem(day)).getCid() == null) {
            day++;
        }
        // Kept so the order can be found by it later.
        String cid = ((DepartureDateCategory) days.getAdapter().getItem(day)).getCid();
        days.getAdapter().getView(day, null, days).performClick();
        form.findViewById(R.id.bt_order_submit).performClick();
        SubmitOrderStep2Activity step2 = next(form, SubmitOrderStep2Activity.class);
        TextView coupons = step2.findViewById(R.id.tvCouponNum);
        // Exactly one usable coupon.
        waitFor(() -> "1张可用".equals(coupons.getText().toString()));

        step2.findViewById(R.id.rlUseCoupon).performClick();
        Intent asked = shadowOf(step2).peekNextStartedActivity();
        CouponAvaliableListActivity picker = next(step2, CouponAvaliableListActivity.class);
        ListView list = picker.findViewById(Consts.xlvId);
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        rows.getView(0, null, list).findViewById(R.id.llCouponContent).performClick();
        // The picker's result goes back to the second step.
        shadowOf(step2).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TextView toPayPrice = step2.findViewById(R.id.tv_money);
        // The coupon lowers 520 to 500.
        waitFor(() -> toPayPrice.getText().toString().contains("500"));

        step2.findViewById(R.id.rl_pay_instructions).performClick();
        // Submitting opens the to-pay screen, and the order found by the day's cid is unpaid at
        // 500.
        step2.findViewById(R.id.tvSubmitOrder).performClick();
        next(step2, OrderToPayActivity.class);
        JSONObject order = server.store().find("orders", "cid", cid);
        assertEquals("unpaid", order.getString("status"));
        assertEquals("500", order.getString("price"));
    }

    /**
     * True if a TextView with the id shows exactly the text anywhere in the tree, the view itself
     * first.
     */
    private static boolean showsText(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (showsText(((android.view.ViewGroup) view).getChildAt(i), id, text)) {
                return true;
            }
        }
        return false;
    }

    /** Each day of the buy link's calendar reads its day of the month, and the day picked stands on the form as year-month-day. */
    @Test
    public void theOrderFormsCalendarShowsItsDaysAndTheDayPicked() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(WebViewUrlUtil.getUrlDistribute(host, "lastminute://detail/buy?lid=5002", false, "", null, false));
        SubmitOrderActivity form = next(host, SubmitOrderActivity.class);
        waitFor(() -> pager(form.getWindow().getDecorView()) != null);
        ViewPager months = pager(form.getWindow().getDecorView());
        GridView days = (GridView) months.getAdapter().instantiateItem(months, months.getCurrentItem());
        int first = 0;
        while (((DepartureDateCategory) days.getAdapter().getItem(first)).getCid() == null) {
            first++;
        }
        // Checks the first day that can be picked and the one after it, if the grid has one.
        for (int i = first; i < first + 2 && i < days.getAdapter().getCount(); i++) {
            String cid = ((DepartureDateCategory) days.getAdapter().getItem(i)).getCid(); // "5002-yyyyMMdd"
            TextView label = days.getAdapter().getView(i, null, days).findViewById(R.id.tvPriceDateDay);
            // The label is the cid's last two digits as a number: a cid ending in 07 gives "7".
            assertEquals(String.valueOf(Integer.parseInt(cid.substring(cid.length() - 2))), label.getText().toString());
        }
        String cid = ((DepartureDateCategory) days.getAdapter().getItem(first)).getCid();
        days.getAdapter().getView(first, null, days).performClick();
        // Year, month and day are parsed from positions 5 to 9, 9 to 11 and 11 on, which drops
        // leading zeros, and are joined with dashes.
        String picked = Integer.parseInt(cid.substring(5, 9)) + "-" + Integer.parseInt(cid.substring(9, 11)) + "-" + Integer.parseInt(cid.substring(11));
        // The date row shows that text once the pick has been handled.
        waitFor(() -> showsText(form.getWindow().getDecorView(), R.id.tvDate, picked));
    }

    /**
     * Collects texts depth first, skipping any view that is not VISIBLE together with its whole
     * subtree.
     */
    private static void shownTexts(View view, java.util.List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            shownTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * The pay button of an unpaid order opened from the user's order list offers WeChat Pay, as the order's detail
     * allows it; the pay screen names its pay rows and closes on its icon.
     */
    @Test
    public void payingAnOrderOfTheListOffersWeChatPay() {
        OrderDetailActivity detail = detailOf("9001");
        TextView pay = detail.findViewById(R.id.tvOrderAction1);
        waitFor(() -> "立即支付".equals(pay.getText().toString()));
        pay.performClick();
        PayTypeActivity payType = next(detail, PayTypeActivity.class);
        // Both pay rows are shown.
        assertTrue(payType.findViewById(R.id.rlAlipay).isShown());
        assertTrue(payType.findViewById(R.id.rlWxPay).isShown());
        java.util.List<String> alipay = new java.util.ArrayList<>();
        shownTexts(payType.findViewById(R.id.rlAlipay), alipay);
        // The first pay row shows its name and nothing else.
        assertEquals("[支付宝支付]", alipay.toString());
        assertEquals("微信支付", ((TextView) ((android.view.ViewGroup) payType.findViewById(R.id.rlWxPay)).getChildAt(0)).getText().toString());
        // The close icon has a drawable, and tapping it finishes the pay screen.
        assertTrue(((android.widget.ImageView) payType.findViewById(R.id.ivClose)).getDrawable() != null);
        payType.findViewById(R.id.ivClose).performClick();
        assertTrue(payType.isFinishing());
    }
}
