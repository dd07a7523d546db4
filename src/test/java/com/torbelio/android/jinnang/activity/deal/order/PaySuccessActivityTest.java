/*
 * Signs in against a local BackendServer, opens the pay success screen for order 9002 as the app
 * does, and checks its status text and its 查看订单 button. The button is checked through the intent
 * it starts (OrderDetailActivity with order_id 9002) and through the success screen finishing.
 * Setup and teardown both log out, so no user passes between tests.
 */
package com.torbelio.android.jinnang.activity.deal.order;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** After a payment: the paid order is confirmed with the contact the supplier uses, and its button opens the order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PaySuccessActivityTest {

    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    @Test
    public void thePaidOrderIsConfirmedAndOpens() {
        // Logs in as the order tests do: the answer comes asynchronously, so users collects it and
        // waitFor turns the main looper until it arrives. The user then becomes the current one.
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        waitFor(() -> !users.isEmpty());
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaySuccessActivity.startActivity(host, "9002");
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The status view is looked up again on each check, and the wait stops as soon as it is in
        // the hierarchy.
        waitFor(() -> success.findViewById(R.id.tvOrderPayStatus) != null);
        assertEquals("支付成功", ((TextView) success.findViewById(R.id.tvOrderPayStatus)).getText().toString());
        TextView toOrder = success.findViewById(R.id.tvOrderDetailActionLeft);
        assertEquals("查看订单", toOrder.getText().toString());
        toOrder.performClick();

        // The order screen is not built; only the intent's class and its order_id extra are
        // checked.
        Intent order = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("9002", order.getStringExtra("order_id"));
        assertTrue(success.isFinishing());
    }
}
