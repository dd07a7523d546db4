/*
 * Drives the orders page against the stub backend as a signed-in user, reading the deal-order and
 * hotel-order tab lists and following each tap to the activity it starts. openOrders signs in,
 * opens the page, waits for both tab fragments and returns their ListViews. rows filters an
 * adapter's items by type, and positionOf finds a deal order's list position, because the lists
 * may hold items of other kinds. Several tests add orders to the server's store before opening the
 * page, so the page loads them together with the seeded ones. The page controller is kept in a
 * field so that teardown can destroy it before signing out and stopping the server.
 */
package com.torbelio.android.jinnang.activity.user;

import com.torbelio.android.AccountSignIn;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.order.OrderDetailActivity;
import com.torbelio.android.jinnang.activity.deal.order.OrderRefundApplyActivity;
import com.torbelio.android.jinnang.activity.deal.order.PaySuccessActivity;
import com.torbelio.android.jinnang.activity.deal.order.PayTypeActivity;
import com.torbelio.android.jinnang.activity.deal.order.submit.dialog.PayInfoDialog;
import com.torbelio.android.jinnang.bean.user.UserHotelOrderEntity;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.event.PayEvent;
import com.torbelio.android.order.activity.OrderDealDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import stubs.backend.BackendServer;

/** The user's orders page: the site's deal orders and the booking site's hotel orders from the server, in two tabs. */
@RunWith(RobolectricTestRunner.class)
public class UserOrderActivityTest {

    /**
     * Started per test instance, because JUnit builds a new instance for each test method.
     */
    private final BackendServer server = BackendServer.start();
    /**
     * Null until openOrders runs; teardown destroys it only when it has been set.
     */
    private ActivityController<UserOrderActivity> page;

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    private static void signIn() {
        // Signs out before signing in, so each call starts from no session.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AccountSignIn.signIn("小王去旅行", "wang2024");
    }

    /**
     * Returns the adapter's items that are instances of type, in list order, each cast to type. A
     * null adapter gives an empty list, so callers can poll before the tab has loaded.
     */
    private static <T> List<T> rows(ListView list, Class<T> type) {
        List<T> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                rows.add(type.cast(adapter.getItem(i)));
            }
        }
        return rows;
    }

    /** The position of the deal order's row in the list. */
    private static int positionOf(ListView list, String orderId) {
        // Walks positions from 0 until the item is an OrderInfoNew with that id. The order must be
        // in the list, because the loop has no other stop.
        int at = 0;
        while (!(list.getItemAtPosition(at) instanceof OrderInfoNew
                && orderId.equals(((OrderInfoNew) list.getItemAtPosition(at)).getId()))) {
            at++;
        }
        return at;
    }

    /** Opens the my page's orders page (signed in) and answers its two tabs' lists: the deal orders', the hotel orders'. */
    private ListView[] openOrders() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserOrderActivity.startActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        page = Robolectric.buildActivity(UserOrderActivity.class, intent).setup();
        // Runs pending main-thread work so the page's fragment is in its container before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        UserOrderFragment orders = (UserOrderFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.flContainer);
        // The two tab fragments arrive asynchronously; waiting for exactly two lets the loop below
        // find both.
        waitFor(() -> orders.getChildFragmentManager().getFragments().size() == 2);
        ListView[] lists = new ListView[2];
        // Tabs are matched by type rather than by their place in the fragment list. When both are
        // found, index 0 holds the deal list and index 1 the hotel list.
        for (Fragment tab : orders.getChildFragmentManager().getFragments()) {
            if (tab instanceof DealOrderFragment) {
                lists[0] = ((DealOrderFragment) tab).getListView();
            } else if (tab instanceof HotelOrderFragment) {
                lists[1] = ((HotelOrderFragment) tab).getListView();
            }
        }
        return lists;
    }

    @Test
    public void theOrdersPageListsDealAndHotelOrdersAndOpensThem() {
        ListView[] lists = openOrders();
        ListView dealList = lists[0];
        ListView hotelList = lists[1];
        // For this user the stub server serves two deal orders and one hotel order; the check
        // polls until both lists hold them.
        waitFor(() -> rows(dealList, OrderInfoNew.class).size() == 2 && rows(hotelList, UserHotelOrderEntity.class).size() == 1);
        assertEquals("东京新宿华盛顿酒店", rows(hotelList, UserHotelOrderEntity.class).get(0).getCn_name());

        OrderInfoNew first = rows(dealList, OrderInfoNew.class).get(0);
        // The position comes from positionOf, not from the index among rows, because items of
        // other kinds may come before it. The click is given a null view and id 0.
        dealList.performItemClick(null, positionOf(dealList, first.getId()), 0);
        Intent detail = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives the order's id as its order_id extra.
        assertEquals(first.getId(), detail.getStringExtra("order_id"));

        // The hotel order's way card shows the hotel's names and address.
        hotelList.measure(0, 0);
        // A 10000-pixel-tall layout lets the ListView create a child view for each row.
        hotelList.layout(0, 0, 1080, 10000);
        View wayCard = null;
        for (int i = 0; wayCard == null && i < hotelList.getChildCount(); i++) {
            // Child i shows adapter position firstVisiblePosition + i, so the offset maps each
            // child view to its item.
            if (hotelList.getItemAtPosition(hotelList.getFirstVisiblePosition() + i) instanceof UserHotelOrderEntity) {
                wayCard = hotelList.getChildAt(i).findViewById(R.id.tvWayCard);
            }
        }
        wayCard.performClick();
        UserHotelOrderWayCardActivity card = Robolectric.buildActivity(UserHotelOrderWayCardActivity.class,
                shadowOf(page.get()).getNextStartedActivity()).setup().get();
        assertEquals("东京新宿华盛顿酒店", ((TextView) card.findViewById(R.id.tvCnName)).getText().toString());
        card.finish();
    }

    /** A deal order's row opens jinnang's pages: the order, the pay sheet of an unpaid order, the deal of one left unpaid too long. */
    @Test
    public void aDealOrdersRowOpensJinnangsOrderPaySheetAndDealPages() {
        // JSONObject(true) keeps keys in insertion order. Order 9004 is unpaid and its pay_until
        // is lower than its time, so it stands for an order left unpaid too long.
        JSONObject late = new JSONObject(true);
        late.fluentPut("id", 9004).fluentPut("uid", "1001").fluentPut("deal_id", 5001).fluentPut("status", "unpaid")
                .fluentPut("num", 1).fluentPut("price", "2999").fluentPut("time", 1795000000).fluentPut("pay_until", 1500000000);
        // Added before the page opens, so the list loads three orders: this one and the two seeded
        // ones.
        server.store().add("orders", late);
        ListView list = openOrders()[0];
        waitFor(() -> rows(list, OrderInfoNew.class).size() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        View unpaid = null;
        View timedOut = null;
        // Each pass keeps the earlier match unless child i holds order 9001 or 9004, so one sweep
        // finds both views.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object order = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            unpaid = order instanceof OrderInfoNew && "9001".equals(((OrderInfoNew) order).getId()) ? list.getChildAt(i) : unpaid;
            timedOut = order instanceof OrderInfoNew && "9004".equals(((OrderInfoNew) order).getId()) ? list.getChildAt(i) : timedOut;
        }

        // Tapping the row's body opens the order page with the order's id.
        unpaid.findViewById(R.id.llOrderItem).performClick();
        Intent detail = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9001", detail.getStringExtra("order_id"));

        unpaid.findViewById(R.id.tvPayNow).performClick();
        // The pay sheet is built from the started intent. Its order_info extra is jinnang's
        // OrderInfoNew, a different class from the list's, hence the full name in the cast.
        ActivityController<PayTypeActivity> sheet = Robolectric.buildActivity(PayTypeActivity.class,
                shadowOf(page.get()).getNextStartedActivity()).setup();
        assertEquals("9001", ((com.torbelio.android.jinnang.bean.deal.order.OrderInfoNew) sheet.getIntent()
                .getSerializableExtra("order_info")).getId());
        assertEquals(View.VISIBLE, sheet.get().findViewById(R.id.rlWxPay).getVisibility());
        sheet.pause().stop().destroy();

        // The late order hides its pay button but keeps the button's space (INVISIBLE, not GONE).
        // It offers buying again, which opens deal 5001, the order's deal_id.
        assertEquals(View.INVISIBLE, timedOut.findViewById(R.id.tvPayNow).getVisibility());
        timedOut.findViewById(R.id.tvBuyAgain).performClick();
        Intent deal = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(OrderDealDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("5001", deal.getStringExtra("id"));
        // Tapping order 9001's title opens that order's own deal, 5002 from the seeded data.
        unpaid.findViewById(R.id.tvOrderTilte).performClick();
        assertEquals("5002", shadowOf(page.get()).getNextStartedActivity().getStringExtra("id"));
    }

    /** A deal order's row shows its state, paid or waiting for the travellers' details, and 再次购买 once left unpaid too long. */
    @Test
    public void aDealOrdersRowShowsItsStateAndBuyAgainOnceExpired() {
        // An expired order and one waiting for the travellers' details join the two seeded orders,
        // four in all.
        server.store().add("orders", new JSONObject(true).fluentPut("id", 9005).fluentPut("uid", "1001").fluentPut("deal_id", 5001)
                .fluentPut("status", "expired").fluentPut("num", 1).fluentPut("price", "2999").fluentPut("time", 1795000000));
        server.store().add("orders", new JSONObject(true).fluentPut("id", 9006).fluentPut("uid", "1001").fluentPut("deal_id", 5001)
                .fluentPut("status", "fill_info").fluentPut("num", 1).fluentPut("price", "2999").fluentPut("time", 1794000000));
        ListView list = openOrders()[0];
        waitFor(() -> rows(list, OrderInfoNew.class).size() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // Rows are keyed by order id, so the checks below do not depend on list order.
        Map<String, View> byId = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object order = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (order instanceof OrderInfoNew) {
                byId.put(((OrderInfoNew) order).getId(), list.getChildAt(i));
            }
        }
        assertEquals("支付成功", ((TextView) byId.get("9002").findViewById(R.id.tvOrderStatus)).getText().toString());
        // A paid order shows no buy-again button at all (GONE).
        assertEquals(View.GONE, byId.get("9002").findViewById(R.id.tvBuyAgain).getVisibility());
        assertEquals("待补充信息", ((TextView) byId.get("9006").findViewById(R.id.tvOrderStatus)).getText().toString());
        assertEquals("已超时", ((TextView) byId.get("9005").findViewById(R.id.tvOrderStatus)).getText().toString());
        // The expired order's buy-again opens its deal, 5001.
        byId.get("9005").findViewById(R.id.tvBuyAgain).performClick();
        assertEquals("5001", shadowOf(page.get()).getNextStartedActivity().getStringExtra("id"));
    }

    /** A refund applied for on an order's page, opened from the list, shows in the list that the user comes back to. */
    @Test
    public void aRefundAppliedForFromTheOrdersPageShowsInTheList() {
        ListView list = openOrders()[0];
        waitFor(() -> rows(list, OrderInfoNew.class).size() == 2);
        int row = positionOf(list, "9002");
        // Builds a fresh row view from the adapter on each call, so it reflects the adapter's
        // current data after the list reloads. The row position is taken once and must not change.
        Supplier<String> state = () -> ((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(R.id.tvOrderStatus)).getText().toString();
        assertEquals("支付成功", state.get());
        list.performItemClick(null, row, 0);
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(page.get()).getNextStartedActivity()).setup().get();
        TextView refund = order.findViewById(R.id.tvOrderAction1);
        // The order page loads its actions from the server; for this paid order the first action
        // must read 申请退款 once loaded.
        waitFor(() -> "申请退款".equals(refund.getText().toString()));
        refund.performClick();
        OrderRefundApplyActivity apply = Robolectric.buildActivity(OrderRefundApplyActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        // The remark block turning visible marks the refund page as loaded.
        waitFor(() -> apply.findViewById(R.id.llRefundRemark).getVisibility() == View.VISIBLE);
        // Opens the reason picker; the item at position 1 of its list is then chosen, and an
        // explanation is typed.
        apply.findViewById(R.id.rlSelectRefundReason).performClick();
        ((ListView) apply.findViewById(R.id.lv)).performItemClick(null, 1, 1);
        ((EditText) apply.findViewById(R.id.etRefundExplanation)).setText("行程取消");
        ViewGroup titleRight = apply.getTitleRightView();
        // The submit button is the last child of the title bar's right-hand side.
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        // Submitting must finish both the refund page and the order page; the list row then has to
        // read 退款中.
        waitFor(() -> order.isFinishing() && apply.isFinishing());
        waitFor(() -> "退款中".equals(state.get()));
    }

    /** An unpaid order paid from its row's 立即支付: the sheet reports the payment, ends on the paid page, and the row reads 支付成功. */
    @Test
    public void anOrderPaidFromItsRowEndsOnThePaidPageAndShowsPaidInTheList() {
        ListView list = openOrders()[0];
        waitFor(() -> rows(list, OrderInfoNew.class).size() == 2);
        int row = positionOf(list, "9001");
        // The row built by getView is not attached to the list, yet clicking its pay button must
        // still start the pay sheet.
        list.getAdapter().getView(row, null, list).findViewById(R.id.tvPayNow).performClick();
        ActivityController<PayTypeActivity> sheet = Robolectric.buildActivity(PayTypeActivity.class,
                shadowOf(page.get()).getNextStartedActivity()).setup();
        sheet.get().findViewById(R.id.rlAlipay).performClick();
        // Choosing Alipay must show PayInfoDialog; waiting for it ensures the sheet is waiting on
        // the payment when the event arrives.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        // The pay app answers paid (its stand-in never does): the payment service marks the order paid, the sheet hears so.
        server.store().byId("orders", "9001").put("status", "paid");
        PayEvent paid = new PayEvent();
        paid.setPayType("alipay");
        paid.setPayStatus(PayEvent.PAY_OK);
        EventBus.getDefault().post(paid);
        // On the PAY_OK event the sheet must finish and start the paid page, which is read back
        // from the sheet's own started intents.
        waitFor(() -> sheet.get().isFinishing());
        sheet.pause().stop().destroy();
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class,
                shadowOf(sheet.get()).getNextStartedActivity()).setup().get();
        // The status view exists only once the paid page has loaded, so the test polls for it
        // before reading it.
        waitFor(() -> success.findViewById(R.id.tvOrderPayStatus) != null);
        assertEquals("支付成功", ((TextView) success.findViewById(R.id.tvOrderPayStatus)).getText().toString());
        // The row is rebuilt until it reads 支付成功, the state the server now holds.
        waitFor(() -> "支付成功".equals(((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(R.id.tvOrderStatus)).getText().toString()));
    }
}
