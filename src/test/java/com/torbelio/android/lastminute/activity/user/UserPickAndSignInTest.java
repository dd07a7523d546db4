/*
 * Robolectric tests that drive the app's sign-in screen, the SMS code step of a registration and
 * the pick-one travellers list against a stub backend. Each test starts signed out and takes its
 * user from the first record in the backend's "users" list. It then polls the main looper until
 * the expected state appears. The sign-in helper fills in the account and password and presses
 * login. The traveller test signs in first and adds two travellers for that user. It then opens
 * the list and checks that the tapped row's traveller comes back in the result intent.
 */
package com.torbelio.android.lastminute.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.torbelio.android.lastminute.activity.user.travel.TravelListSelectOneActivity;
import com.torbelio.android.lastminute.bean.user.TravelersList;
import com.torbelio.android.lastminute.bean.user.TravellerBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The lastminute user screens that no page of the app opens yet: the other sign-in screen, the SMS code step of a
 * registration and the pick-one travellers list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class UserPickAndSignInTest {

    /**
     * JUnit creates one instance per test, so each test gets a freshly started stub backend, and
     * tearDown stops it.
     */
    private final BackendServer server = BackendServer.start();
    private JSONObject user;

    @Before
    public void setUp() {
        // Signing out first keeps a session left by another test from making the sign-in
        // assertions pass without any sign-in happening.
        QyerApplication.loginOut();
        // This record supplies the username, password, mobile, nationcode and uid used below.
        user = server.store().list("users").get(0);
    }

    @After
    public void tearDown() {
        QyerApplication.loginOut();
        server.stop();
    }

    /**
     * Polls the condition for up to 10 seconds of wall time, advancing the main looper's fake
     * clock by 100 ms each round. It then asserts the condition, so a timeout fails the test
     * instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the clock forward and runs messages that fall due within it, so
            // delayed posts such as a countdown also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds the sign-in screen through its full lifecycle, types the stub user's name with the
     * given password and presses login. It returns without waiting, so callers poll for the
     * outcome.
     */
    private NewLoginActivity signIn(String password) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(user.getString("username"));
        ((EditText) login.findViewById(R.id.etAccountPassword)).setText(password);
        login.findViewById(R.id.tvLoginButton).performClick();
        return login;
    }

    @Test
    public void theOtherSignInScreenSignsInWithTheAccountPassword() {
        NewLoginActivity login = signIn(user.getString("password"));
        // Success shows as the screen finishing, a signed-in user manager and RESULT_OK handed to
        // the caller.
        waitFor(login::isFinishing);
        assertTrue(QyerApplication.getUserManager().isLogin());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void aWrongPasswordLeavesTheUserSignedOut() {
        // Appending "x" makes the typed password differ from the stored one.
        NewLoginActivity login = signIn(user.getString("password") + "x");
        waitFor(() -> "用户名或密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Once the error toast has appeared, the screen must still be open and nobody signed in.
        waitFor(() -> !login.isFinishing() && !QyerApplication.getUserManager().isLogin());
    }

    @Test
    public void theCodeStepSendsANewCodeToThePhone() {
        String phone = user.getString("mobile");
        // The extras carry the phone and country code that the step sends the new code to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistPhoneCode.class)
                .putExtra("phone", phone).putExtra("country_code", user.getString("nationcode"));
        RegistPhoneCode step = Robolectric.buildActivity(RegistPhoneCode.class, intent).setup().get();
        // Resend starts disabled because a countdown runs when the step opens.
        assertFalse(step.findViewById(R.id.qtvReSend).isEnabled());
        // Advancing the fake clock 61 seconds runs the countdown out, so resend is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(step.findViewById(R.id.qtvReSend).isEnabled());
        step.findViewById(R.id.qtvReSend).performClick();
        // Passes once the stub has recorded a code for this phone and resend has gone back to
        // disabled for a new countdown.
        waitFor(() -> server.store().sentSmsCode(phone) != null && !step.findViewById(R.id.qtvReSend).isEnabled());
    }

    @Test
    public void thePickedTravellerIsHandedBack() {
        NewLoginActivity login = signIn(user.getString("password"));
        // The travellers list belongs to the signed-in user, so sign-in must finish first.
        waitFor(login::isFinishing);
        for (String name : new String[]{"王", "李"}) {
            JSONObject traveller = new JSONObject();
            // nextId hands out an unused id in the stub's "travellers" list, stored as a string
            // like the other fields.
            traveller.put("id", String.valueOf(server.store().nextId("travellers")));
            traveller.put("uid", user.getString("uid"));
            traveller.put("firstname", name);
            traveller.put("identity_num", "E1234567");
            server.store().add("travellers", traveller);
        }
        // Counts every stored traveller with this uid, including any the stub already held, so the
        // expected row count matches the store.
        long mine = server.store().list("travellers").stream().filter(t -> user.getString("uid").equals(t.getString("uid"))).count();
        TravelListSelectOneActivity pick = Robolectric.buildActivity(TravelListSelectOneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelListSelectOneActivity.class)).setup().get();
        ListView list = (ListView) pick.findViewById(Consts.lvId);
        // rows() unwraps any header adapter, so the count covers traveller rows only.
        waitFor(() -> rows(list.getAdapter()).getCount() == mine);
        android.view.View row = list.getAdapter().getView(1, null, list);
        // Tapping the row's contact area picks that traveller and closes the screen.
        row.findViewById(R.id.lLconcact).performClick();
        assertTrue(pick.isFinishing());
        // The result carries a TravelersList under "TravelerList" that holds only the picked
        // traveller.
        TravelersList picked = (TravelersList) shadowOf(pick).getResultIntent().getSerializableExtra("TravelerList");
        assertNotNull(picked);
        assertEquals(1, picked.getTravelers().size());
        assertEquals(((TravellerBean) rows(list.getAdapter()).getItem(1)).getId(),
                picked.getTravelers().get(0).getId());
        assertFalse(picked.getTravelers().get(0).getId().isEmpty());
    }

    /**
     * When a ListView has header or footer views, getAdapter returns a HeaderViewListAdapter whose
     * count includes them. This helper returns the wrapped adapter so counts and items match the
     * data.
     */
    private static ListAdapter rows(ListAdapter adapter) {
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
