/*
 * Signs a known user in against the stub backend, then opens my coupons and expects one usable
 * coupon. It then adds a coupon through the add form by code and password. The form's result is
 * handed back by hand, after which the list must reload to two usable coupons. The user managers
 * are released and rebuilt around each test so that no signed-in state leaks between tests.
 */
package com.torbelio.android.jinnang.activity.deal.coupon;

import com.torbelio.android.AccountSignIn;

import com.torbelio.android.jinnang.manager.user.UserManager;
import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lastminute.bean.coupon.CouponInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** My coupons: the signed-in user's usable coupons, and a coupon added by its code and password joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CouponListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // the app's user managers start afresh: a user that an earlier test left in them must not carry over
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
        // A fresh UserManager is made for the application before the backend starts and the user
        // signs in.
        UserManager.getInstance(RuntimeEnvironment.getApplication());
        server = BackendServer.start();
        // Logging out first makes the sign-in below start from no user.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AccountSignIn.signIn("小王去旅行", "wang2024");
    }

    @After
    public void tearDown() {
        // Logout runs while the manager still exists, and only then is it released.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
        QyerUserManager.releaseInstance();
    }

    /**
     * Runs the main looper until the condition holds or ten seconds pass; the final assert fails
     * the test if it still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The first fragment's list is wrapped in a header adapter, so the coupon rows are read from
     * the wrapped adapter.
     */
    private static ListAdapter unused(CouponListActivity screen) {
        CouponListFragment page = (CouponListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        return ((HeaderViewListAdapter) page.getListView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsTheUsableCouponsAndAddsOneByItsCode() {
        Activity myPage = Robolectric.buildActivity(Activity.class).setup().get();
        CouponListActivity.startActivity(myPage);
        Intent opened = shadowOf(myPage).getNextStartedActivity();
        ActivityController<CouponListActivity> controller = Robolectric.buildActivity(CouponListActivity.class, opened).setup();
        CouponListActivity screen = controller.get();
        // The fragment is added and filled asynchronously, so both are waited for before any count
        // is read.
        waitFor(() -> !screen.getSupportFragmentManager().getFragments().isEmpty() && unused(screen).getCount() > 0);
        assertEquals(1, unused(screen).getCount());
        assertEquals("新人券", ((CouponInfo) unused(screen).getItem(0)).getTitle());
        // The unused-count label must match the one listed coupon.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tvUnusedCount)).getText().toString());

        screen.findViewById(R.id.tv_coupon_add).performClick();
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        CouponAddActivity form = Robolectric.buildActivity(CouponAddActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.etCouponNum)).setText("WINTER50");
        ((EditText) form.findViewById(R.id.etCouponPwd)).setText("8888");
        form.findViewById(R.id.tvCouponAdd).performClick();
        // The server's record of the new code must end up with uid 1001, showing that the add
        // request reached the backend.
        waitFor(() -> "1001".equals(server.store().find("coupons", "code", "WINTER50").getString("uid")));
        // The form closes itself two seconds after the server's answer (which may still be on its way), so that its
        // message can be read.
        waitFor(() -> {
            // Each check moves the clock on 200 ms, so the form's two-second delay runs out within
            // the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return form.isFinishing();
        });

        // The form's result is delivered under the intent it was started with, which makes the
        // list reload.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(() -> unused(screen).getCount() == 2);
    }
}
