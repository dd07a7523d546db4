package com.torbelio.android.lastminute.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The signed-in user's orders, listed from the "my" page's all-orders entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class OrderCollectionsActivityTest {

    private final BackendServer server = BackendServer.start();

    @Before
    public void signOut() {
        QyerApplication.loginOut();
    }

    @After
    public void tearDown() {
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

    @Test
    public void listsTheUsersOrders() {
        JSONObject user = server.store().list("users").get(0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(user.getString("username"));
        ((EditText) login.findViewById(R.id.etAccountPassword)).setText(user.getString("password"));
        login.findViewById(R.id.tvLoginButton).performClick();
        waitFor(() -> QyerApplication.getUserManager().isLogin());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCollectionsActivity.startAllOrders(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        OrderCollectionsActivity orders = Robolectric.buildActivity(OrderCollectionsActivity.class, intent).setup().get();
        ListView list = orders.findViewById(Consts.xlvId);
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        long mine = server.store().list("orders").stream().filter(o -> user.getString("uid").equals(o.getString("uid"))).count();
        waitFor(() -> adapter.getCount() > 0);
        assertEquals(mine, adapter.getCount());
    }
}
