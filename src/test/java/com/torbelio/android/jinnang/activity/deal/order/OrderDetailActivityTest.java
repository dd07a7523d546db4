/*
 * Drives the order detail screen under Robolectric against a local BackendServer. Each test signs
 * in through the real login request and opens an order by id through
 * OrderDetailActivity.startActivity. It then waits on the main looper until an action button shows
 * the expected label, taps it, and builds whichever activity the tap started from the shadow's
 * next started intent. The server's store is changed before some tests (status, pay_until) and
 * read afterwards to check what the app sent. setUp and tearDown both log out, so each test starts
 * as a guest and leaves no user behind.
 */
package com.torbelio.android.jinnang.activity.deal.order;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.order.submit.dialog.PayInfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** A deal order's page: its buttons follow its state; a paid order's refund is applied for, an unpaid one offers the ways to pay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class OrderDetailActivityTest {

    /**
     * A fresh server for each test, so store changes such as a refunded or deleted order never
     * reach another test.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // Starts each test as a guest; only tests that call signIn have a current user.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        // Logs out before the server stops, so no signed-in user outlives this test in the shared
        // user manager.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    /**
     * Logs in through the same HTTP stack the app uses; the answer arrives asynchronously, so the
     * list collects it and waitFor turns the main looper until one user is in. A failed login only
     * prints its stack trace and adds nothing to the list.
     */
    private void signIn() {
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        waitFor(() -> !users.isEmpty());
        // Makes the answered user the current one in the shared user manager, which tearDown's
        // logout clears.
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
    }

    /**
     * Opens the order as the app does: a plain host activity calls startActivity with the id, and
     * the intent the host recorded builds and sets up the detail screen, so its extras are
     * whatever startActivity puts in.
     */
    private OrderDetailActivity openOrder(String orderId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.startActivity(host, orderId, null);
        return Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * True only while the view is visible and its text equals the label; the cast requires a
     * TextView, and any other view throws ClassCastException.
     */
    private static boolean shows(View view, String text) {
        return view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString());
    }

    /**
     * Order 9002 is paid, so its first action is 申请退款; the refund form is filled and sent, and the
     * store is then checked for the new status and the chosen reason.
     */
    @Test
    public void aPaidOrdersRefundIsAppliedFor() {
        signIn();
        OrderDetailActivity order = openOrder("9002");
        TextView refund = order.findViewById(R.id.tvOrderAction1);
        // The label appears only after the order detail loads, so the test waits for it before
        // clicking.
        waitFor(() -> shows(refund, "申请退款"));
        refund.performClick();

        OrderRefundApplyActivity apply = Robolectric.buildActivity(OrderRefundApplyActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        // The remark block turning visible is taken as the sign that the form has loaded.
        waitFor(() -> apply.findViewById(R.id.llRefundRemark).getVisibility() == View.VISIBLE);
        apply.findViewById(R.id.rlSelectRefundReason).performClick();
        ListView reasons = apply.findViewById(R.id.lv);
        // Picks the reason at position 1; the chosen text is read back from the screen, so the
        // later store check compares against what the user saw.
        reasons.performItemClick(null, 1, 1);
        String reason = ((TextView) apply.findViewById(R.id.tvUserSelectedReason)).getText().toString();
        assertEquals("重复购买", reason);
        ((EditText) apply.findViewById(R.id.etRefundExplanation)).setText("行程取消");
        // The submit button is taken to be the last child of the title bar's right area.
        ViewGroup titleRight = apply.getTitleRightView();
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();

        // The form finishes once the server has answered, so the success screen and the store are
        // checked only after that.
        waitFor(apply::isFinishing);
        assertEquals(OrderRefundSuccssActivity.class.getName(),
                shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        // Read after the request, the store shows what the app sent: status refunding and the same
        // reason text as on screen.
        assertEquals("refunding", server.store().byId("orders", "9002").getString("status"));
        assertEquals(reason, server.store().byId("orders", "9002").getString("refund_reason"));
        // The detail screen that started the form is finishing too.
        assertTrue(order.isFinishing());
    }

    /**
     * Order 9001 is unpaid and within its pay time, so 立即支付 opens PayTypeActivity with both the
     * Alipay and WeChat Pay rows.
     */
    @Test
    public void anUnpaidOrderOffersTheWaysToPay() {
        signIn();
        OrderDetailActivity order = openOrder("9001");
        TextView pay = order.findViewById(R.id.tvOrderAction1);
        waitFor(() -> shows(pay, "立即支付"));
        pay.performClick();

        Intent started = shadowOf(order).getNextStartedActivity();
        // Kept as a controller so the sheet's lifecycle can be ended at the close of the test.
        ActivityController<PayTypeActivity> sheet = Robolectric.buildActivity(PayTypeActivity.class, started).setup();
        PayTypeActivity payType = sheet.get();
        assertEquals(View.VISIBLE, payType.findViewById(R.id.rlAlipay).getVisibility());
        assertEquals(View.VISIBLE, payType.findViewById(R.id.rlWxPay).getVisibility());

        // Within its pay time the order goes to the pay app (a stand-in that leaves it unpaid), not to "timed out":
        // the sheet asks to pay there (and, once the app answers, says the payment is not finished).
        payType.findViewById(R.id.rlAlipay).performClick();
        // getLatestDialog is read again on each check, since a newer dialog may replace an earlier
        // one while the loop waits.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayInfoDialog && ShadowDialog.getLatestDialog().isShowing()
                && (showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), payType.getString(R.string.login_to_pay))
                || showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), payType.getString(R.string.not_finish_pay))));
        // The timed-out text must appear nowhere in that dialog's views.
        assertTrue(!showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), payType.getString(R.string.order_has_out_time)));
        // Dismisses the dialog before the sheet is paused, stopped and destroyed.
        ShadowDialog.getLatestDialog().dismiss();
        sheet.pause().stop().destroy();
    }

    @Test
    public void anOrderLeftUnpaidPastItsTimeIsDeleted() {
        signIn();
        // pay_until is overwritten before the order opens, so the detail screen reads the changed
        // value and offers 删除订单 as its second action.
        server.store().byId("orders", "9001").put("pay_until", 1500000000);
        OrderDetailActivity order = openOrder("9001");
        TextView delete = order.findViewById(R.id.tvOrderAction2);
        waitFor(() -> shows(delete, "删除订单"));
        delete.performClick();
        // Confirms in the dialog that the delete tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // The toast comes only once the delete request is answered, after which the store no
        // longer holds the order.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        assertNull(server.store().byId("orders", "9001"));
    }

    /** Whether a shown text of the view (or its children) is the text. */
    private static boolean showsText(View view, String text) {
        // Searches the tree depth first. A TextView answers by itself (visible and equal text); a
        // ViewGroup answers through its children; any other view gives false. Visibility is
        // checked on the TextView only, so a visible text under a hidden parent still counts.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString());
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPaidOrderWaitingForTravellersDetailsOpensTheirFormAndItsCloseReturnsToTheOrder() {
        signIn();
        // Setting the status to fill_info turns the order's first action into 立即补充, which opens
        // the travellers' form page for that order.
        server.store().byId("orders", "9002").put("status", "fill_info");
        OrderDetailActivity order = openOrder("9002");
        TextView fill = order.findViewById(R.id.tvOrderAction1);
        waitFor(() -> shows(fill, "立即补充"));
        fill.performClick();

        AppendUserDataWebActivity form = Robolectric.buildActivity(AppendUserDataWebActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        // The form's WebView is reached through its presenter; the shadow records the last URL
        // loaded, whose end carries the order id.
        WebView web = (WebView) form.getPresenter().getWebView();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/lastminute/orderform.php?order_id=9002"));
        // The form, once saved, sends the page to its close link: the order opens again.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lastminute://page/close");
        assertTrue(form.isFinishing());
        assertEquals("信息提交成功", ShadowToast.getTextOfLatestToast());
        // The restarted intent names OrderDetailActivity and carries 9002 as its order_id extra.
        Intent again = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("9002", again.getStringExtra("order_id"));
    }
}
