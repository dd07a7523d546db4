/*
 * Drives phone registration end to end against a stub backend: the phone page sends an SMS code,
 * the entered code is handed on to the create-account page, and registering there either signs the
 * user in or reports a bad code. setUp and tearDown sign the shared user manager out around each
 * test, and the manager instance is released only after the server stops. The codeSentTo helper
 * brings the phone page to the point where a code has been sent. Both tests then read the sent
 * code back from the server's store.
 */
package com.torbelio.android.auth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torbelio.android.auth.R;
import com.torbelio.android.auth.manager.QyerUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Registration by phone: the SMS code sent to the phone, then the new account's name and password. */
@RunWith(RobolectricTestRunner.class)
public class RegistPhoneTest {

    private BackendServer server;
    private QyerUserManager manager;

    @Before
    public void setUp() {
        // Signs out first, so that a sign-in left over from another test cannot make isLogin true
        // before this test registers anyone.
        server = BackendServer.start();
        manager = QyerUserManager.getInstance(RuntimeEnvironment.getApplication());
        manager.logout();
    }

    @After
    public void tearDown() {
        // Logout goes through the instance, so it runs before releaseInstance drops it.
        manager.logout();
        server.stop();
        QyerUserManager.releaseInstance();
    }

    /**
     * Advances the main looper's clock by 100 ms per pass, so delayed posts such as the send-code
     * countdown run. If the condition is already true, it returns without idling at all. Otherwise
     * it fails with the given label once 10 s of wall time have passed.
     */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The page is started through its own startActivityForResult from a plain host activity, and
     * then built from the intent that call produced, so it sees the same extras a real caller
     * would pass.
     */
    private RegistPhoneActivity codeSentTo(String phone) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RegistPhoneActivity.startActivityForResult(host, "", null, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        RegistPhoneActivity regist = Robolectric.buildActivity(RegistPhoneActivity.class, intent).setup().get();
        ((EditText) regist.findViewById(R.id.etPhoneNumber)).setText(phone);
        ((EditText) regist.findViewById(R.id.etImageCode)).setText("1234");
        regist.findViewById(R.id.sendCodeView).performClick();
        // Waits for both the server to have recorded a code for this phone and the send button to
        // be disabled. The disabled button shows that the page itself has handled the answer, not
        // only that the server received the request.
        waitFor("code", () -> server.store().sentSmsCode(phone) != null && !regist.findViewById(R.id.sendCodeView).isEnabled());
        return regist;
    }

    @Test
    public void aNewPhoneAccountIsMadeAndSignedIn() {
        RegistPhoneActivity regist = codeSentTo("13612345678");
        ((EditText) regist.findViewById(R.id.etPhoneCode)).setText(server.store().sentSmsCode("13612345678"));
        regist.findViewById(R.id.tvSend).performClick();
        // Read straight after the click, so moving on to the create-account page must happen
        // synchronously, without a server round trip.
        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(RegistCreateAccountActivity.class.getName(), next.getComponent().getClassName());
        RegistCreateAccountActivity create = Robolectric.buildActivity(RegistCreateAccountActivity.class, next).setup().get();
        ((EditText) create.findViewById(R.id.etUserName)).setText("新旅人");
        ((EditText) create.findViewById(R.id.etPassword)).setText("xin2024");
        create.findViewById(R.id.tvRegist).performClick();

        waitFor("sign-in", () -> manager.isLogin());
        assertEquals("新旅人", manager.getUser().getUsername());
        // The new user's record, found by name, must carry the phone it was registered with.
        assertEquals("13612345678", server.store().find("users", "username", "新旅人").getString("mobile"));
        waitFor("pages closed", () -> create.isFinishing() && regist.isFinishing());
    }

    @Test
    public void aWrongCodeMakesNoAccount() {
        RegistPhoneActivity regist = codeSentTo("13612345679");
        ((EditText) regist.findViewById(R.id.etPhoneCode)).setText("000000".equals(server.store().sentSmsCode("13612345679")) ? "111111" : "000000");
        regist.findViewById(R.id.tvSend).performClick();
        // A wrong code still opens the create-account page, so the error can only appear when the
        // register button is pressed.
        RegistCreateAccountActivity create = Robolectric.buildActivity(RegistCreateAccountActivity.class,
                shadowOf(regist).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.etUserName)).setText("错码人");
        ((EditText) create.findViewById(R.id.etPassword)).setText("cuo2024");
        create.findViewById(R.id.tvRegist).performClick();

        waitFor("error", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(manager.isLogin());
        // The create page stays open after the error, so the user can try again.
        assertFalse(create.isFinishing());
    }
}
