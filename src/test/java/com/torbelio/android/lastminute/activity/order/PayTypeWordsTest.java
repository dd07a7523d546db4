package com.torbelio.android.lastminute.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;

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

/** The pay method screen, opened from an unpaid order's 立即支付, names its pay rows and shows its close icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class PayTypeWordsTest {

    private final BackendServer server = BackendServer.start();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // Order screens of earlier tests stay on the event bus: start from a new bus.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        QyerApplication.loginOut();
        JSONObject user = server.store().list("users").get(0);
        LoginActivity login = open(Robolectric.buildActivity(LoginActivity.class));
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
    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller.setup());
        return controller.get();
    }

    private <T extends Activity> T next(Activity caller, Class<T> screen) {
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(screen, intent));
    }

    private static void shownTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void theUnpaidOrdersPayScreenNamesItsPayRows() {
        Activity host = open(Robolectric.buildActivity(Activity.class));
        OrderCollectionsActivity.startAllOrders(host);
        OrderCollectionsActivity list = next(host, OrderCollectionsActivity.class);
        ListView rowsView = list.findViewById(Consts.xlvId);
        waitFor(() -> ((HeaderViewListAdapter) rowsView.getAdapter()).getWrappedAdapter().getCount() > 0);
        ListAdapter rows = ((HeaderViewListAdapter) rowsView.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if ("9001".equals(((OrderInfoNew) rows.getItem(i)).getId())) {
                rows.getView(i, null, rowsView).findViewById(R.id.rlCenter).performClick();
            }
        }
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        TextView pay = detail.findViewById(R.id.tvOrderAction1);
        waitFor(() -> "立即支付".equals(pay.getText().toString()));
        pay.performClick();
        PayTypeActivity payType = next(detail, PayTypeActivity.class);

        List<String> alipay = new ArrayList<>();
        shownTexts(payType.findViewById(R.id.rlAlipay), alipay);
        assertEquals("[支付宝支付]", alipay.toString());
        // The WeChat row shows only when the order lists weixinpay; its word is there either way.
        assertEquals("微信支付", ((TextView) ((ViewGroup) payType.findViewById(R.id.rlWxPay)).getChildAt(0)).getText().toString());
        assertTrue(((ImageView) payType.findViewById(R.id.ivClose)).getDrawable() != null);
        payType.findViewById(R.id.ivClose).performClick();
        assertTrue(payType.isFinishing());
    }
}
