package com.torbelio.android.lastminute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** Signing in on the lastminute login screen with an account name and password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteLoginTest {

    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        QyerApplication.loginOut();
        server.stop();
    }

    private static boolean waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private LoginActivity submit(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(name);
        ((EditText) login.findViewById(R.id.etAccountPassword)).setText(password);
        login.findViewById(R.id.tvLoginButton).performClick();
        return login;
    }

    @Test
    public void theServersUserIsKeptAfterSigningIn() throws Exception {
        JSONObject user = server.store().list("users").get(0);
        submit(user.getString("username"), user.getString("password"));
        assertTrue(waitFor(() -> QyerApplication.getUserManager().isLogin(), 10000));
        assertEquals(user.getString("uid"), QyerApplication.getUserManager().getUserId());
    }

    @Test
    public void aWrongPasswordLeavesTheUserSignedOut() throws Exception {
        JSONObject user = server.store().list("users").get(0);
        LoginActivity login = submit(user.getString("username"), user.getString("password") + "x");
        waitFor(() -> false, 2000);
        assertFalse(QyerApplication.getUserManager().isLogin());
        assertFalse(login.isFinishing());
    }
}
