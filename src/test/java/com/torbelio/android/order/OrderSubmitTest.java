/*
 * Builds the order form straight from the intent the select sheet would send, and tests what it
 * does with it. The tests cover a rail pass's passenger list, the booking terms link, a deal's
 * extra details page, pricing, submission and the pay page. Most tests first call the launcher
 * with a token the backend issued for user 1001 and drop the screen it starts, then open the form
 * with submitForm. await idles the main looper until a condition holds or 10 seconds pass, without
 * asserting, so each test asserts after it. Forms are kept in forms and destroyed in tearDown
 * before the server stops.
 */
package com.torbelio.android.order;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.deal.order.submit.dialog.PayInfoDialog;
import com.torbelio.android.order.activity.OrderToPayActivity;
import com.torbelio.android.order.activity.OrderToSubmitActivity;
import com.torbelio.android.order.activity.OrderTypeFilterActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** A deal's booking: the app opens the order module, and the order form of a chosen day is submitted to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class OrderSubmitTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
    }

    /** The order forms opened, closed at the end: an open form stays on the event bus and answers later tests' price events. */
    private final List<ActivityController<OrderToSubmitActivity>> forms = new ArrayList<>();

    @After
    public void tearDown() {
        // Oldest first; only forms are kept here, so pay pages are destroyed by their own tests.
        for (ActivityController<OrderToSubmitActivity> form : forms) {
            form.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * setup takes the form through create, start and resume before it is returned.
     */
    private OrderToSubmitActivity openForm(Intent intent) {
        forms.add(Robolectric.buildActivity(OrderToSubmitActivity.class, intent).setup());
        return forms.get(forms.size() - 1).get();
    }

    /**
     * Runs due main-looper work between checks so server answers reach the screen; on timeout it
     * just returns and the caller's assertion reports the failure.
     */
    private static void await(Activity activity, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * Depth-first for the first EditText whose hint equals hint; String.valueOf turns a missing
     * hint into "null" so hintless fields are compared without a null dereference.
     */
    private static EditText findEditText(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The order form as the select page opens it: the deal, its product, the day and two adults. */
    private OrderToSubmitActivity submitForm(Activity caller) {
        // The deal id serves as both cid and pid, and the price is the select sheet's total for
        // two adults, 2 x 2999 = 5998.
        SubmitOrderInfoVersion2 info = new SubmitOrderInfoVersion2();
        info.setCid("5001");
        info.setPid("5001");
        info.setDate_begin("2027-01-10");
        info.setDate_end("2027-01-10");
        info.setCompon_data("{\"adult_num\":2,\"child_num\":0}");
        info.setPrice("5998");
        OrderToSubmitActivity.startActivity(caller, info);
        // The form is built from the very intent startActivity produced, so its extras are what
        // the sheet would send.
        Intent toSubmit = shadowOf(caller).getNextStartedActivity();
        return openForm(toSubmit);
    }

    @Test
    public void aRailPassFormTakesThePassengersAddedOnItsTravellerList() {
        // A copy of deal 5001 as a rail pass of two countries, added to the backend's store.
        JSONObject pass = server.store().byId("deals", "5001").clone();
        pass.put("id", 5902);
        pass.put("euro_country_count", "2");
        pass.put("euro_countries", com.alibaba.fastjson.JSON.parseArray("[{\"code\":\"FR\",\"name\":\"法国\"},{\"code\":\"IT\",\"name\":\"意大利\"}]"));
        server.store().add("deals", pass);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderLauncher.startOrder(caller, "5902", "欧洲铁路通票", server.store().issueToken(server.store().find("users", "uid", "1001")));
        // The launcher's screen is popped unbuilt so the caller's next started intent is the
        // form's.
        shadowOf(caller).getNextStartedActivity();
        SubmitOrderInfoVersion2 info = new SubmitOrderInfoVersion2();
        info.setCid("5902");
        info.setPid("5902");
        // One adult, so the form asks for one passenger.
        info.setCompon_data("{\"adult_num\":1}");
        info.setPrice(pass.getString("price"));
        info.setEurope_country_codes("FR,IT");
        OrderToSubmitActivity.startActivity(caller, info);
        OrderToSubmitActivity submit = openForm(shadowOf(caller).getNextStartedActivity());
        TextView passengers = submit.findViewById(R.id.tvPassenger);
        await(submit, () -> passengers.getText().length() > 0);
        assertEquals("需填写1位乘客信息", passengers.getText().toString());

        // The add link opens the traveller list for a result; its request intent is kept to hand
        // that result back.
        submit.findViewById(R.id.tvAddPassager).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toList = shadowOf(submit).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(com.torbelio.android.order.activity.user.TravellerListActivity.class, toList.intent).setup().get();
        // 新增乘客 on the list opens the add screen, again for a result.
        findText(list.getWindow().getDecorView(), "新增乘客").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        Activity add = Robolectric.buildActivity(com.torbelio.android.order.activity.user.TravellerAddActivity.class, toAdd.intent).setup().get();
        // Fields are found by hint: given name, family name and passport number.
        findEditText(add.getWindow().getDecorView(), "名（拼音）").setText("MING");
        findEditText(add.getWindow().getDecorView(), "姓（拼音）").setText("WANG");
        findEditText(add.getWindow().getDecorView(), "护照号码").setText("E12345678");
        findText(add.getWindow().getDecorView(), "保存").performClick();
        // These screens were built by the test, so each result is handed by hand to the screen
        // that asked, with its request intent.
        shadowOf(list).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // 确定 sets the list's choice as its result.
        findText(list.getWindow().getDecorView(), "确定").performClick();
        shadowOf(submit).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        ViewGroup chosen = submit.findViewById(R.id.llSelectedTravellers);
        // The traveller shows as given name, slash, family name, and the passport number follows
        // the 护照 prefix.
        assertTrue(findText(chosen, "MING/WANG") != null);
        assertTrue(findText(chosen, "护照E12345678") != null);
    }

    /**
     * First TextView, depth-first, whose whole text equals text; EditTexts count too.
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

    @Test
    public void theBookingTermsOfTheFormOpenTheirPageOfTheDeal() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderLauncher.startOrder(caller, "5001", "东京5日自由行", server.store().issueToken(server.store().find("users", "uid", "1001")));
        shadowOf(caller).getNextStartedActivity();
        OrderToSubmitActivity submit = submitForm(caller);
        // The link, in book-title marks, appears once the form has loaded.
        await(submit, () -> findText(submit.getWindow().getDecorView(), "《预订条款》") != null);
        assertNull(findText(submit.getWindow().getDecorView(), "预订条款")); // no second, dead copy of the link
        findText(submit.getWindow().getDecorView(), "《预订条款》").performClick();
        Intent terms = shadowOf(submit).getNextStartedActivity();
        assertEquals(com.torbelio.android.order.activity.CommonWebActivity.class.getName(), terms.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(com.torbelio.android.order.activity.CommonWebActivity.class, terms).setup().get();
        // The terms page's WebView must last have loaded the backend's pay description for cid
        // 5001.
        android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl()) && loaded.endsWith("/z/pay_description?cid=5001"));
    }

    @Test
    public void theExtraDetailsADealNeedsAreFilledOnTheirPageWhichAsksBeforeClosing() {
        // Marks deal 5001 as needing extra details with form 77 before the form asks for the deal.
        server.store().byId("deals", "5001").put("user_data_form", "77");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderLauncher.startOrder(caller, "5001", "东京5日自由行", server.store().issueToken(server.store().find("users", "uid", "1001")));
        shadowOf(caller).getNextStartedActivity();
        OrderToSubmitActivity submit = submitForm(caller);
        View userInfo = submit.findViewById(R.id.rlUserInfo);
        await(submit, userInfo::isShown);
        userInfo.performClick();
        Intent toPage = shadowOf(submit).getNextStartedActivity();
        assertEquals(com.torbelio.android.order.activity.OptionalDataWebActivity.class.getName(), toPage.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(com.torbelio.android.order.activity.OptionalDataWebActivity.class, toPage).setup().get();
        String loaded = shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
        // The page loads the backend's form with the deal's user_data_form as info_tmp_id.
        assertTrue(loaded, loaded.startsWith(server.baseUrl()) && loaded.endsWith("/z/user_data?info_tmp_id=77"));

        ((com.torbelio.android.order.activity.OptionalDataWebActivity) page).getTitleBackView().performClick();
        // The back tap on the title bar shows this dialog, and the page must not be finishing yet.
        android.app.Dialog remind = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(remind.isShowing() && !page.isFinishing());
        // tvCancel lets the page close: it is finishing afterwards.
        remind.findViewById(R.id.tvCancel).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * First WebView, depth-first, or null.
     */
    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theChosenDayIsPricedSubmittedAndPaymentLeavesItUnpaid() {
        JSONObject user = server.store().find("users", "uid", "1001");
        String token = server.store().issueToken(user);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With a token, the launcher's first screen is the type filter.
        OrderLauncher.startOrder(caller, "5001", "东京5日自由行", token);
        assertEquals(OrderTypeFilterActivity.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());

        final OrderToSubmitActivity submit = submitForm(caller);
        final TextView money = (TextView) submit.findViewById(R.id.tv_money);
        await(submit, () -> money.getText().toString().contains("5998"));
        assertTrue(money.getText().toString(), money.getText().toString().contains("5998"));

        // The contact phone field is already filled before anything is typed, and the order keeps
        // that number.
        EditText phone = findEditText(submit.getWindow().getDecorView(), "联系电话");
        assertEquals("13800000001", phone.getText().toString());
        submit.findViewById(R.id.tvSubmitOrder).performClick();
        // Waits for the submit's answer to start the next screen, which must be the pay page.
        await(submit, () -> shadowOf(submit).peekNextStartedActivity() != null);

        Intent toPay = shadowOf(submit).getNextStartedActivity();
        assertEquals(OrderToPayActivity.class.getName(), toPay.getComponent().getClassName());
        // The backend's last order holds the form's price and phone.
        JSONObject order = server.store().list("orders").get(server.store().list("orders").size() - 1);
        assertEquals("5998", order.getString("price"));
        assertEquals("13800000001", order.getString("phone"));

        // the pay page shows the kept order; Alipay (a stand-in) answers unpaid, so the order stays unpaid
        org.robolectric.android.controller.ActivityController<OrderToPayActivity> payPage =
                Robolectric.buildActivity(OrderToPayActivity.class, toPay).setup();
        OrderToPayActivity pay = payPage.get();
        TextView total = pay.findViewById(R.id.mTvMoney);
        await(pay, () -> total.getText().toString().contains("5998"));
        assertTrue(total.getText().toString(), total.getText().toString().contains("5998"));
        // the methods the order offers (Alipay, WeChat) are shown; UnionPay is not offered, and no phone pay was found
        assertTrue(pay.findViewById(R.id.mRlAliPay).isShown() && pay.findViewById(R.id.mRlWxpay).isShown());
        assertFalse(pay.findViewById(R.id.mRlUnionPay).isShown() || pay.findViewById(R.id.mRlAndroidPay).isShown());
        // Pay now leads to a PayInfoDialog once the pay attempt ends unpaid.
        pay.findViewById(R.id.mTvPayNow).performClick();
        await(pay, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof
                com.torbelio.android.jinnang.activity.deal.order.submit.dialog.PayInfoDialog);
        android.app.Dialog notPaid = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(notPaid instanceof com.torbelio.android.jinnang.activity.deal.order.submit.dialog.PayInfoDialog && notPaid.isShowing());
        // The backend still has the order unpaid after the attempt.
        assertEquals("unpaid", server.store().byId("orders", order.getString("id")).getString("status"));
        notPaid.dismiss();
        // The pay page is not in forms, so it is destroyed here.
        payPage.pause().stop().destroy();
    }

    /** The pay page counts no deadline down: an order left on it past its pay time is refused its pay data, not handed to the pay app. */
    @Test
    public void anOrderLeftOnItsPayPagePastItsPayTimeIsNotPaid() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderLauncher.startOrder(caller, "5001", "东京5日自由行", server.store().issueToken(server.store().find("users", "uid", "1001")));
        shadowOf(caller).getNextStartedActivity();
        OrderToSubmitActivity submit = submitForm(caller);
        TextView money = submit.findViewById(R.id.tv_money);
        await(submit, () -> money.getText().toString().contains("5998"));
        submit.findViewById(R.id.tvSubmitOrder).performClick();
        await(submit, () -> shadowOf(submit).peekNextStartedActivity() != null);
        // The pay page is built from the intent the submit started.
        ActivityController<OrderToPayActivity> payPage = Robolectric.buildActivity(OrderToPayActivity.class,
                shadowOf(submit).getNextStartedActivity()).setup();
        TextView total = payPage.get().findViewById(R.id.mTvMoney);
        await(payPage.get(), () -> total.getText().toString().contains("5998"));

        // the page stays open past the order's pay time; the server no longer gives its pay data
        server.store().list("orders").get(server.store().list("orders").size() - 1).put("pay_until", 1500000000);
        payPage.get().findViewById(R.id.mTvPayNow).performClick();
        // Ends on a toast or a PayInfoDialog, whichever shows first, so the checks below tell
        // which one the tap led to.
        await(payPage.get(), () -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() instanceof PayInfoDialog);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayInfoDialog);
        // The refusal shows as this toast, with no pay dialog.
        assertEquals("该订单无需支付", ShadowToast.getTextOfLatestToast());
        payPage.pause().stop().destroy();
    }
}
