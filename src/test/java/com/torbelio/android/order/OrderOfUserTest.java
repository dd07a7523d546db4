/*
 * Drives the order module under Robolectric against the test backend, from the deal page's book
 * call through the order form to the pay page. It then checks the order the backend stored and the
 * signed-in user's order list. Each test builds its form with form, waits with waitFor until
 * server data shows, submits, and follows each started screen with next. Screens built by next are
 * kept in opened and closed in tearDown. The app's user is signed out before and after each test
 * and the module reset afterwards, so no user or screen outlives its test.
 */
package com.torbelio.android.order;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.activity.order.OrderCollectionsActivity;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.lastminute.window.dialog.QaWarmTipsDialog;
import com.torbelio.android.order.activity.OrderToPayActivity;
import com.torbelio.android.order.activity.OrderToSubmitActivity;
import com.torbelio.android.order.activity.user.InsuredPeopleAddActivity;
import com.torbelio.android.order.bean.SubmitOrderInfoVersion2;
import com.torbelio.android.order.view.fill_component.InsuredFillComponentView;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The order module's form opened from the lastminute app's deal page: the order put, its price and its user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class OrderOfUserTest {

    /**
     * Started anew in setUp and stopped in tearDown; tests read its store both to get users and
     * tokens and to check the orders the app sent.
     */
    private BackendServer server;
    /**
     * Controllers of each screen built by next, in opening order; screens built directly, such as
     * the bare deal and host activities or the login screen, are not in it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        UserManager.releaseInstance(); // the app's user manager of this test's application, as the module signs a guest in
        QyerApplication.loginOut();
    }

    @After
    public void tearDown() {
        // Walks backwards so the newest screen closes first; each is finished before its
        // controller takes it through pause, stop and destroy.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).get().finish();
            opened.get(i).pause().stop().destroy();
        }
        // Signed out again because the first two tests leave the app's user signed in, one through
        // the login screen and one through the guest order.
        QyerApplication.loginOut();
        OrderLauncher.initOrderModule(); // the module forgets the user of this test
        server.stop();
    }

    /**
     * Polls for up to 10 seconds of wall time, running the main-looper work that is due between
     * checks so server answers posted to the main thread reach the screens. On timeout the
     * assertion fails with the latest toast's text as its message.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity caller, Class<T> screen) {
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        // Popping rather than peeking lets a later call on the same caller wait for the next
        // screen it starts.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        opened.add(Robolectric.buildActivity(screen, intent).setup());
        return (T) opened.get(opened.size() - 1).get();
    }

    /** The deal page's book button (token: the app's user, "" for a guest), then the form as the select sheet opens it. */
    private OrderToSubmitActivity form(String token, String dealId, String componData, String begin, String end) {
        // A plain activity acts as the deal page that calls the module.
        Activity deal = Robolectric.buildActivity(Activity.class).setup().get();
        // dealId must name a deal in the backend's store, whose title is passed on with the token.
        OrderLauncher.startOrder(deal, dealId, server.store().byId("deals", dealId).getString("title"), token);
        // The screen startOrder opened is popped unbuilt, so next, below, finds the form's intent
        // and not this one.
        shadowOf(deal).getNextStartedActivity();
        SubmitOrderInfoVersion2 info = new SubmitOrderInfoVersion2();
        // The deal id serves as both cid and pid; begin and end are the chosen days and componData
        // the select sheet's choices as a JSON string.
        info.setCid(dealId);
        info.setPid(dealId);
        info.setDate_begin(begin);
        info.setDate_end(end);
        info.setCompon_data(componData);
        OrderToSubmitActivity.startActivity(deal, info);
        return next(deal, OrderToSubmitActivity.class);
    }

    /**
     * Depth-first, parent before children, returning the first EditText whose hint equals hint, or
     * null; String.valueOf turns a missing hint into the text "null", so hintless fields are
     * compared without a null dereference.
     */
    private static EditText findEditText(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Same search by shown text, whole and exact; an EditText is a TextView, so a field whose
     * typed text matches is found too.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 我的订单 (all orders) of the app's signed-in user: the newest order it lists. */
    private OrderInfoNew newestOfMyOrders() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCollectionsActivity.startAllOrders(host);
        ListView list = next(host, OrderCollectionsActivity.class).findViewById(Consts.xlvId);
        // The list's adapter is a HeaderViewListAdapter around the one holding the orders; the
        // wait ends once that wrapped adapter has at least one item.
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        // Row 0 of the wrapped adapter, past any headers, is taken as the newest order.
        return (OrderInfoNew) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
    }

    /** 2 adults and a child of the signed-in user's order: the order put is the user's, and his order list shows it. */
    @Test
    public void theSignedInUsersOrderIsListedInHisOrders() {
        // User 1001's username and password are typed into the app's own login screen, so the
        // sign-in goes through the app.
        JSONObject user = server.store().find("users", "uid", "1001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.torbelio.android.lastminute.R.id.etAccount)).setText(user.getString("username"));
        ((EditText) login.findViewById(com.torbelio.android.lastminute.R.id.etAccountPassword)).setText(user.getString("password"));
        login.findViewById(com.torbelio.android.lastminute.R.id.tvLoginButton).performClick();
        // The login answer arrives asynchronously, so the test waits for the user manager to
        // report the sign-in.
        waitFor(() -> QyerApplication.getUserManager().isLogin());
        login.finish();

        // The token handed to the module is the one the app got at sign-in.
        OrderToSubmitActivity submit = form(QyerApplication.getUserManager().getUserToken(), "5001",
                "{\"adult_num\":2,\"child_num\":1}", "2027-01-10", "2027-01-10");
        TextView money = submit.findViewById(R.id.tv_money);
        waitFor(() -> money.getText().toString().contains("7497")); // 2 x 2999 + 1499
        submit.findViewById(R.id.tvSubmitOrder).performClick();
        next(submit, OrderToPayActivity.class);

        OrderInfoNew newest = newestOfMyOrders();
        // The order the backend stored last is the one this submit put.
        JSONObject order = server.store().list("orders").get(server.store().list("orders").size() - 1);
        assertEquals(order.getString("id"), newest.getId());
        // The list shows the form's total, 2 x 2999 + 1499 = 7497.
        assertEquals("7497", newest.getTotal_price());
        assertEquals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO, newest.getStatus());
    }

    /** A guest's order: the user of the phone given is made and signed in, in the app too, whose pay page and 我的订单 show it. */
    @Test
    public void aGuestsOrderSignsInANewUserOfItsPhoneWhosePayPageShowsIt() {
        // An empty token opens the form as a guest; one adult gives 2999.
        OrderToSubmitActivity submit = form("", "5001", "{\"adult_num\":1,\"child_num\":0}", "2027-01-10", "2027-01-10");
        TextView money = submit.findViewById(R.id.tv_money);
        waitFor(() -> money.getText().toString().contains("2999"));
        // The guest's phone goes in the field whose hint is 联系电话.
        findEditText(submit.getWindow().getDecorView(), "联系电话").setText("13900000077");
        submit.findViewById(R.id.tvSubmitOrder).performClick();
        // After the submit a QaWarmTipsDialog must become the latest dialog and be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QaWarmTipsDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog signedIn = ShadowDialog.getLatestDialog();
        // Its text is the string qyorder_new_user_login with the phone formatted in.
        assertEquals(submit.getString(R.string.qyorder_new_user_login, "13900000077"),
                ((TextView) signedIn.findViewById(com.torbelio.android.lastminute.R.id.tvText)).getText().toString());
        signedIn.dismiss();

        OrderToPayActivity pay = next(submit, OrderToPayActivity.class);
        TextView total = pay.findViewById(R.id.mTvMoney);
        waitFor(() -> total.getText().toString().contains("2999"));
        // The backend's user with that phone, made by the order request.
        JSONObject user = server.store().find("users", "mobile", "13900000077");
        JSONObject order = server.store().list("orders").get(server.store().list("orders").size() - 1);
        assertEquals(user.getString("uid"), order.getString("uid"));
        assertEquals(user.getString("uid"), QyerApplication.getUserManager().getUserId()); // the app signed him in
        // newestOfMyOrders reads the list as the now signed-in app user, so the new order must
        // come first there.
        assertEquals(order.getString("id"), newestOfMyOrders().getId());
    }

    /** Two WiFi sets for 4 days: the form shows and orders what the select sheet priced (2 x 4 x 25). */
    @Test
    public void aWifiRentalsFormOrdersItsSetsForItsDays() {
        // A token issued by the backend for user 1001, with no sign-in in the app: the form works
        // from the token alone.
        String token = server.store().issueToken(server.store().find("users", "uid", "1001"));
        OrderToSubmitActivity submit = form(token, "5101",
                "{\"startdate\":\"2027-06-01\",\"startmin\":600,\"enddate\":\"2027-06-04\",\"endmin\":600,\"wifi_num\":2}", "2027-06-01", "2027-06-04");
        TextView money = submit.findViewById(R.id.tv_money);
        waitFor(() -> money.getText().toString().contains("200"));
        submit.findViewById(R.id.tvSubmitOrder).performClick();
        next(submit, OrderToPayActivity.class);
        JSONObject order = server.store().list("orders").get(server.store().list("orders").size() - 1);
        assertEquals("5101", order.getString("deal_id"));
        assertEquals("200", order.getString("price"));
    }

    /** One insured for 10 days (the 8-30 day unit: 40 and 5 a day from its 8th): the form asks for him, with an ID type of the product, and the order put holds him. */
    @Test
    public void aDayInsurancesOrderHoldsTheInsuredPersonItsFormAdded() {
        String token = server.store().issueToken(server.store().find("users", "uid", "1001"));
        // Deal 5102, one insured, 2027-06-01 to 2027-06-10: 10 days counting both ends.
        OrderToSubmitActivity submit = form(token, "5102", "{\"insured_num\":1}", "2027-06-01", "2027-06-10");
        TextView money = submit.findViewById(R.id.tv_money);
        // 40 covers the unit's first 7 days and days 8 to 10 add 3 x 5: 40 + 15 = 55.
        waitFor(() -> money.getText().toString().contains("55"));
        waitFor(() -> findText(submit.getWindow().getDecorView(), "添加被保人（1人）") != null);
        findText(submit.getWindow().getDecorView(), "添加被保人（1人）").performClick();
        InsuredPeopleAddActivity add = next(submit, InsuredPeopleAddActivity.class);
        ((InsuredFillComponentView) add.findViewById(R.id.InfoNameCn)).getEditText().setText("张三");
        ((InsuredFillComponentView) add.findViewById(R.id.InfoNameEn)).getEditText().setText("ZHANG/SAN");
        ((InsuredFillComponentView) add.findViewById(R.id.InfoIdentityType)).getComponentView().getComponentView().performClick();
        // The tap on the ID type field shows a dialog whose list offers the product's types.
        ListView types = ShadowDialog.getLatestDialog().findViewById(com.torbelio.android.lastminute.R.id.lv);
        assertEquals(2, types.getAdapter().getCount()); // 身份证, 护照
        // The first type is chosen; the stored order holds it as identity_type "1".
        types.performItemClick(null, 0, 0);
        ((InsuredFillComponentView) add.findViewById(R.id.InfoIdentityNum)).getEditText().setText("110101198807150012");
        ((InsuredFillComponentView) add.findViewById(R.id.InfoPhone)).getEditText().setText("13800000001");
        findText(add.getToolbar(), "完成").performClick();
        waitFor(() -> shadowOf(add).getResultCode() == Activity.RESULT_OK);
        // add was built by the test, not started by submit, so its result is handed to submit by
        // hand, with add's intent as the request.
        shadowOf(submit).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        submit.findViewById(R.id.tvSubmitOrder).performClick();
        next(submit, OrderToPayActivity.class);
        JSONObject order = server.store().list("orders").get(server.store().list("orders").size() - 1);
        // insurance_data is stored as a JSON string whose people array holds the insured persons.
        JSONObject insured = JSON.parseObject(order.getString("insurance_data")).getJSONArray("people").getJSONObject(0);
        assertEquals("张三", insured.getString("name"));
        assertEquals("1", insured.getString("identity_type"));
        assertEquals("110101198807150012", insured.getString("identity_num"));
    }
}
