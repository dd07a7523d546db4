package com.torbelio.android.lastminute.activity.order;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.torbelio.android.lastminute.activity.order.submit.SubmitOrderActivity;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.bean.deal.DepartureDateCategory;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The signed-in user's order form of a deal's buy link (its calendar's days) and paying an order of his list (its ways to pay). */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class OrderFormDaysAndPayWaysTest {

    private final BackendServer server = BackendServer.start();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        ButterKnifeClicks.enable();
        // order screens of earlier tests stay on the app's event bus
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        QyerApplication.loginOut();
        JSONObject user = server.store().list("users").get(0);
        opened.add(Robolectric.buildActivity(LoginActivity.class).setup());
        Activity login = opened.get(0).get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(user.getString("username"));
        ((EditText) login.findViewById(R.id.etAccountPassword)).setText(user.getString("password"));
        login.findViewById(R.id.tvLoginButton).performClick();
        waitFor(() -> QyerApplication.getUserManager().isLogin());
    }

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).get().finish();
            opened.get(i).pause().stop().destroy();
        }
        QyerApplication.loginOut();
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity caller, Class<T> screen) {
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        opened.add(Robolectric.buildActivity(screen, intent).setup());
        return (T) opened.get(opened.size() - 1).get();
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean showsText(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), id, text)) {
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
        for (int i = first; i < first + 2 && i < days.getAdapter().getCount(); i++) {
            String cid = ((DepartureDateCategory) days.getAdapter().getItem(i)).getCid(); // "5002-yyyyMMdd"
            TextView label = days.getAdapter().getView(i, null, days).findViewById(R.id.tvPriceDateDay);
            assertEquals(String.valueOf(Integer.parseInt(cid.substring(cid.length() - 2))), label.getText().toString());
        }
        String cid = ((DepartureDateCategory) days.getAdapter().getItem(first)).getCid();
        days.getAdapter().getView(first, null, days).performClick();
        String picked = Integer.parseInt(cid.substring(5, 9)) + "-" + Integer.parseInt(cid.substring(9, 11)) + "-" + Integer.parseInt(cid.substring(11));
        waitFor(() -> showsText(form.getWindow().getDecorView(), R.id.tvDate, picked));
    }

    /** The pay button of an unpaid order opened from the user's order list offers WeChat Pay, as the order's detail allows it. */
    @Test
    public void payingAnOrderOfTheListOffersWeChatPay() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCollectionsActivity.startAllOrders(host);
        OrderCollectionsActivity list = next(host, OrderCollectionsActivity.class);
        ListView view = list.findViewById(Consts.xlvId);
        waitFor(() -> view.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount() > 0);
        ListAdapter rows = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if ("9001".equals(((OrderInfoNew) rows.getItem(i)).getId())) {
                rows.getView(i, null, view).findViewById(R.id.rlCenter).performClick();
            }
        }
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        TextView pay = detail.findViewById(R.id.tvOrderAction1);
        assertEquals("立即支付", pay.getText().toString());
        pay.performClick();
        PayTypeActivity payType = next(detail, PayTypeActivity.class);
        assertTrue(payType.findViewById(R.id.rlAlipay).isShown());
        assertTrue(payType.findViewById(R.id.rlWxPay).isShown());
    }
}
