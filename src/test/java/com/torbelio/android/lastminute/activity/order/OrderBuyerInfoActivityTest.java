/*
 * Signs the first stored user in through the login screen before each test, then opens the
 * buyer-info page and drives its confirm button against a back end started for that test. Login,
 * the contact load and the save all finish on later main-looper turns, so each step is followed by
 * waitFor, which idles the looper until the expected state shows. Setup and teardown both sign
 * out, so no session carries from one test to the next.
 */
package com.torbelio.android.lastminute.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The older booker page: it shows the signed-in user's contact, checks the input and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class OrderBuyerInfoActivityTest {

    private final BackendServer server = BackendServer.start();
    private JSONObject user;

    @Before
    public void signIn() {
        ButterKnifeClicks.enable();
        // Clears any session left from elsewhere so the login below starts signed out.
        QyerApplication.loginOut();
        user = server.store().list("users").get(0);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.etAccount)).setText(user.getString("username"));
        ((EditText) login.get().findViewById(R.id.etAccountPassword)).setText(user.getString("password"));
        login.get().findViewById(R.id.tvLoginButton).performClick();
        // The login answer arrives asynchronously; without this wait the page could open with no
        // user and show no contact.
        waitFor(() -> QyerApplication.getUserManager().isLogin());
        // Runs the rest of the lifecycle so the login screen does not stay alive beside the page
        // under test.
        login.pause().stop().destroy();
    }

    @After
    public void tearDown() {
        QyerApplication.loginOut();
        server.stop();
    }

    /**
     * Polls for up to ten seconds of real time, each pass advancing the main looper 100 ms so
     * posted and delayed work runs; the final assert makes a timeout fail the test.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theContactIsShownAndAValidChangeIsSaved() {
        // Serves only as the context that newInstance builds the page's intent from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<OrderBuyerInfoActivity> controller = Robolectric.buildActivity(OrderBuyerInfoActivity.class,
                OrderBuyerInfoActivity.newInstance(caller)).setup();
        OrderBuyerInfoActivity page = controller.get();
        EditText name = page.findViewById(R.id.et_order_name);
        EditText phone = page.findViewById(R.id.et_order_phone);
        EditText email = page.findViewById(R.id.et_order_email);
        // A filled name shows the contact load has answered; only then are phone and email
        // compared.
        waitFor(() -> name.getText().length() > 0);
        assertEquals(user.getString("mobile"), phone.getText().toString());
        assertEquals(user.getString("email"), email.getText().toString());

        name.setText("王小明");
        // A five-digit number fails the page's phone check, so confirm should toast and send
        // nothing.
        phone.setText("12345");
        page.findViewById(R.id.bt_order_buyer_confirm).performClick();
        assertEquals("手机号码格式不正确，目前只支持国内手机号预订", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().list("contacts").isEmpty());

        phone.setText("13912345678");
        page.findViewById(R.id.bt_order_buyer_confirm).performClick();
        // A valid number is saved asynchronously, and the page then finishes with RESULT_OK.
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JSONObject saved = server.store().list("contacts").get(0);
        assertEquals("王小明", saved.getString("name"));
        assertEquals("13912345678", saved.getString("phone"));
        controller.pause().stop().destroy();
    }
}
