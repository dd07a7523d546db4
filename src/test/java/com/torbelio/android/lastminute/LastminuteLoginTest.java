/*
 * Robolectric tests drive sign-in by account, phone and SMS code, and registration by phone and by
 * email. They also cover sign-out and the my tab's order counts, all against a stub backend whose
 * store supplies users, SMS codes and orders. Sign-out runs before and after each test, so the
 * app's static session never carries over from one test to the next. The waitFor helper turns the
 * main looper until a condition holds. The started helper consumes the next start-for-result. Each
 * screen is built from its captured intent, and results go back to the caller through
 * receiveResult. Tests that launch the main screen use a LastminuteRunner that is closed in a
 * finally block.
 */
package com.torbelio.android.lastminute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.activity.user.RegistEmailActivity;
import com.torbelio.android.lastminute.activity.user.RegistPhoneActivity;
import com.torbelio.android.lastminute.activity.user.RegistPhoneFinish;
import com.torbelio.android.lastminute.activity.user.login.SmsVerifyCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.backend.BackendServer;

/** Signing in on the lastminute login screen: account and password, phone and SMS code; registering by phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteLoginTest {

    /**
     * There is one server per test instance, which means one per test; tearDown stops it.
     */
    private final BackendServer server = BackendServer.start();

    @org.junit.Before
    public void signOut() {
        com.torbelio.android.ButterKnifeClicks.enable();
        // The session lives in the application's statics, so a sign-in from an earlier test would
        // otherwise still be active here.
        QyerApplication.loginOut();
    }

    @After
    public void tearDown() {
        QyerApplication.loginOut();
        server.stop();
    }

    /**
     * Each round runs the main looper's pending tasks, so results posted back to the UI thread get
     * delivered. The 10 ms sleep then lets background work advance. The condition is checked once
     * more after the loop, so one that turns true right at the deadline still counts.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /**
     * The account and password fields are filled before the click, and the method returns at once.
     * Callers must wait for the outcome themselves.
     */
    private LoginActivity submit(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(name);
        ((EditText) login.findViewById(R.id.etAccountPassword)).setText(password);
        login.findViewById(R.id.tvLoginButton).performClick();
        return login;
    }

    @Test
    public void theServersUserIsKeptAfterSigningIn() throws Exception {
        // Store user 0 is the one these tests sign in with by username and password.
        JSONObject user = server.store().list("users").get(0);
        submit(user.getString("username"), user.getString("password"));
        assertTrue(waitFor(() -> QyerApplication.getUserManager().isLogin(), 10000));
        assertEquals(user.getString("uid"), QyerApplication.getUserManager().getUserId());
    }

    @Test
    public void aWrongPasswordLeavesTheUserSignedOut() throws Exception {
        JSONObject user = server.store().list("users").get(0);
        // Appending "x" guarantees the password differs from the stored one.
        LoginActivity login = submit(user.getString("username"), user.getString("password") + "x");
        // The server's refusal reaches the screen (its message shows), so no late answer is left for the next test.
        assertTrue(waitFor(() -> "用户名或密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(QyerApplication.getUserManager().isLogin());
        // A refused sign-in must not close the login screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aPhoneSignsInWithItsPasswordUnderTheCountryCodeTheScreenStartsWith() throws Exception {
        // Store user 1 is used for the phone sign-in, with its mobile and password.
        JSONObject user = server.store().list("users").get(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // tvChangeLogin switches the screen to phone mode before the phone fields are filled. No
        // country code is picked, so the screen's starting code is the one used.
        login.findViewById(R.id.tvChangeLogin).performClick();
        ((EditText) login.findViewById(R.id.etPhoneAccount)).setText(user.getString("mobile"));
        ((EditText) login.findViewById(R.id.etPhonePassword)).setText(user.getString("password"));
        login.findViewById(R.id.tvLoginButton).performClick();
        assertTrue(waitFor(() -> QyerApplication.getUserManager().isLogin(), 10000));
        assertEquals(user.getString("uid"), QyerApplication.getUserManager().getUserId());
    }

    /** The screen that the caller started for a result, opened; null when none was started in time. */
    private static IntentForResult started(android.app.Activity caller) throws InterruptedException {
        // peek leaves the start in place, so the following get consumes exactly that one.
        // waitFor's result is ignored here, and get answers null on a timeout.
        waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult() != null, 10000);
        return shadowOf(caller).getNextStartedActivityForResult();
    }

    @Test
    public void aPhoneSignsInWithTheSmsCodeSentToIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvSmsLogin).performClick();
        // The contact phone field must be visible after switching to SMS mode, which shows the
        // switch took effect.
        assertTrue(login.findViewById(R.id.etContactPhone).isShown());
        ((EditText) login.findViewById(R.id.etContactPhone)).setText("13912345678");
        login.findViewById(R.id.tvGetVerifyCode).performClick();
        IntentForResult verifyIntent = started(login);
        assertEquals(SmsVerifyCodeActivity.class.getName(), verifyIntent.intent.getComponent().getClassName());

        SmsVerifyCodeActivity verify = Robolectric.buildActivity(SmsVerifyCodeActivity.class, verifyIntent.intent).setup().get();
        ((EditText) verify.findViewById(R.id.etVerifyCode)).setText(server.store().sentSmsCode("13912345678"));
        // The code typed is the one the store recorded for that number when tvGetVerifyCode was
        // clicked.
        verify.findViewById(R.id.tvLoginButton).performClick();
        // The verify screen closes itself after a successful sign-in, and RESULT_OK is its result.
        assertTrue(waitFor(verify::isFinishing, 10000));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The signed-in uid must point at the store record with the phone number that was typed.
        assertEquals("13912345678", server.store().find("users", "uid",
                QyerApplication.getUserManager().getUserId()).getString("mobile"));

        // The screens here are built separately, so the verify screen's result is handed to the
        // login screen by hand, after which the login screen must finish.
        shadowOf(login).receiveResult(verifyIntent.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongSmsCodeKeepsTheCodeScreenOpen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvSmsLogin).performClick();
        ((EditText) login.findViewById(R.id.etContactPhone)).setText("13912345678");
        login.findViewById(R.id.tvGetVerifyCode).performClick();
        SmsVerifyCodeActivity verify = Robolectric.buildActivity(SmsVerifyCodeActivity.class, started(login).intent).setup().get();
        ((EditText) verify.findViewById(R.id.etVerifyCode)).setText("000000".equals(server.store().sentSmsCode("13912345678")) ? "111111" : "000000");
        verify.findViewById(R.id.tvLoginButton).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        // A rejected code leaves the verify screen open and the user signed out.
        assertFalse(verify.isFinishing());
        assertFalse(QyerApplication.getUserManager().isLogin());
    }

    @Test
    public void aPhoneRegistersWithItsSmsCodeAndIsSignedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        android.widget.LinearLayout titleRight = login.getTitleRightView();
        // The register entry is the last child of the title bar's right-hand area.
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        IntentForResult registIntent = started(login);
        RegistPhoneActivity regist = Robolectric.buildActivity(RegistPhoneActivity.class, registIntent.intent).setup().get();
        ((EditText) regist.findViewById(R.id.etPhone)).setText("13712345678");
        regist.findViewById(R.id.qtvReSend).performClick();
        // qtvReSend asks for a code, and the wait lasts until the store has recorded one for that
        // number.
        assertTrue(waitFor(() -> server.store().sentSmsCode("13712345678") != null, 10000));
        ((EditText) regist.findViewById(R.id.etCode)).setText(server.store().sentSmsCode("13712345678"));
        regist.findViewById(R.id.tvLoginButton).performClick();
        // Checking the code opens the finish screen for a result, which is where the account name
        // and password are set.
        IntentForResult finishIntent = started(regist);
        assertEquals(RegistPhoneFinish.class.getName(), finishIntent.intent.getComponent().getClassName());

        RegistPhoneFinish finish = Robolectric.buildActivity(RegistPhoneFinish.class, finishIntent.intent).setup().get();
        ((EditText) finish.findViewById(R.id.etAccount)).setText("新旅人");
        ((EditText) finish.findViewById(R.id.etPassword)).setText("secret88");
        finish.findViewById(R.id.tvButton).performClick();
        assertTrue(waitFor(finish::isFinishing, 10000));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(finish).getResultCode());
        // The new account is found by the username just typed. It must carry the registered mobile
        // and be the user who is now signed in.
        JSONObject user = server.store().find("users", "username", "新旅人");
        assertEquals("13712345678", user.getString("mobile"));
        assertEquals(user.getString("uid"), QyerApplication.getUserManager().getUserId());

        // Once the finish screen returns RESULT_OK, the phone registration screen must close too.
        shadowOf(regist).receiveResult(finishIntent.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(regist.isFinishing());
    }

    @Test
    public void anEmailRegistersFromThePhoneRegistrationAndIsSignedIn() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A bare host starts the phone registration for a result with request code 1001, and
        // started() picks up that start.
        RegistPhoneActivity.start(host, 1001);
        RegistPhoneActivity regist = Robolectric.buildActivity(RegistPhoneActivity.class, started(host).intent).setup().get();
        // On the registration screen, tvChangeLogin leads to email registration.
        regist.findViewById(R.id.tvChangeLogin).performClick();
        IntentForResult emailIntent = started(regist);
        RegistEmailActivity email = Robolectric.buildActivity(RegistEmailActivity.class, emailIntent.intent).setup().get();
        ((EditText) email.findViewById(R.id.etEmail)).setText("traveller@example.com");
        ((EditText) email.findViewById(R.id.etAccount)).setText("邮箱旅人");
        ((EditText) email.findViewById(R.id.etPassword)).setText("secret88");
        email.findViewById(R.id.tvRegeistButton).performClick();
        assertTrue(waitFor(email::isFinishing, 10000));
        JSONObject user = server.store().find("users", "username", "邮箱旅人");
        assertEquals("traveller@example.com", user.getString("email"));
        assertEquals(user.getString("uid"), QyerApplication.getUserManager().getUserId());
        // The email screen's own result code is passed on, not a fixed one, and the phone screen
        // must close on it.
        shadowOf(regist).receiveResult(emailIntent.intent, shadowOf(email).getResultCode(), null);
        assertTrue(regist.isFinishing());
    }

    @Test
    public void forgottenPasswordOpensTheResetPageOfTheLoginMode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgetPassword).performClick();
        // Forgot-password sends an ACTION_VIEW intent. If the check fails, its data string becomes
        // the assertion message.
        android.content.Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, reset.getAction());
        assertTrue(reset.getDataString(), reset.getDataString().contains("getpass.php"));
    }

    @Test
    public void aTokenTheServerRefusesSignsTheUserOutOnceOnTheMainScreen() throws Exception {
        JSONObject user = server.store().list("users").get(0);
        submit(user.getString("username"), user.getString("password"));
        assertTrue(waitFor(() -> QyerApplication.getUserManager().isLogin(), 10000));
        // The store revokes the token just issued, so later requests that carry it are refused.
        server.store().revoke(QyerApplication.getUserManager().getUserToken());
        LastminuteRunner runner = new LastminuteRunner();
        try {
            QyerApplication.getDataManager().saveAppHasRunned();
            runner.launch(true);
            // The launch is followed to the main screen, whose my tab is then opened.
            android.app.Activity main = runner.follow(10000);
            main.findViewById(R.id.llMyLayout).performClick();
            assertTrue(LastminuteRunner.waitFor(() -> main.findViewById(R.id.rlSubcribe) != null, 10000));
            main.findViewById(R.id.rlSubcribe).performClick();
            // The subscription screen is followed, so the request it makes goes out with the
            // revoked token.
            runner.follow(10000);
            assertTrue(LastminuteRunner.waitFor(() -> !QyerApplication.getUserManager().isLogin(), 10000));
            assertTrue(LastminuteRunner.waitFor(() -> "您的当前登录token可能失效，请重新登录！"
                    .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
            // Signed out once: no other sign-out (with its toast) follows, and a new sign-in stays.
            int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            // A condition that is never true turns waitFor into a one-second pause while the
            // looper keeps running. The toast count must stay unchanged over that time.
            LastminuteRunner.waitFor(() -> false, 1000);
            assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());
            // Signing in again must hold for two more seconds, so no late refusal of the old token
            // can sign the user out.
            submit(user.getString("username"), user.getString("password"));
            assertTrue(waitFor(() -> QyerApplication.getUserManager().isLogin(), 10000));
            LastminuteRunner.waitFor(() -> false, 2000);
            assertTrue(QyerApplication.getUserManager().isLogin());
        } finally {
            // The runner is closed even when an assertion fails, before the server is stopped in
            // tearDown.
            runner.close();
        }
    }

    @Test
    public void signingOutOnTheMyTabEndsTheSession() throws Exception {
        JSONObject user = server.store().list("users").get(0);
        submit(user.getString("username"), user.getString("password"));
        assertTrue(waitFor(() -> QyerApplication.getUserManager().isLogin(), 10000));
        // The token is kept before sign-out so the server side can be checked afterwards.
        String token = QyerApplication.getUserManager().getUserToken();
        LastminuteRunner runner = new LastminuteRunner();
        try {
            QyerApplication.getDataManager().saveAppHasRunned();
            runner.launch(true);
            android.app.Activity main = runner.follow(10000);
            main.findViewById(R.id.llMyLayout).performClick();
            assertTrue(LastminuteRunner.waitFor(() -> main.findViewById(R.id.click_logout) != null
                    && main.findViewById(R.id.click_logout).isShown(), 10000));
            main.findViewById(R.id.click_logout).performClick();
            // The sign-out asks for confirmation in a dialog, and its tvConfirm is clicked.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
            assertTrue(LastminuteRunner.waitFor(() -> !QyerApplication.getUserManager().isLogin(), 10000));
            assertTrue(LastminuteRunner.waitFor(() -> LastminuteRunner.visibleTexts(main.getWindow().getDecorView())
                    .contains(main.getString(R.string.user_login_tip)), 5000));
            // After sign-out, the store no longer maps the old token to any user.
            assertEquals(null, server.store().userByToken(token));
        } finally {
            runner.close();
        }
    }

    /** Signs the user in, starts the app and opens its my tab; answers the main screen. */
    private android.app.Activity openMyTab(LastminuteRunner runner, JSONObject user) throws Exception {
        // Sign-in comes first, then the app-has-run mark, the launch and the my tab click. The
        // main screen is returned without waiting for the tab's content.
        submit(user.getString("username"), user.getString("password"));
        assertTrue(waitFor(() -> QyerApplication.getUserManager().isLogin(), 10000));
        QyerApplication.getDataManager().saveAppHasRunned();
        runner.launch(true);
        android.app.Activity main = runner.follow(10000);
        main.findViewById(R.id.llMyLayout).performClick();
        return main;
    }

    @Test
    public void theMyTabCountsTheUsersOrdersWaitingForDetailsAndRefunding() throws Exception {
        JSONObject user = server.store().list("users").get(0);
        // Orders 9001 and 9002 are set to fill_info and refunding, so each of the two counts is
        // expected to read 1.
        server.store().byId("orders", "9001").put("status", "fill_info");
        server.store().byId("orders", "9002").put("status", "refunding");
        LastminuteRunner runner = new LastminuteRunner();
        try {
            android.app.Activity main = openMyTab(runner, user);
            // Each count view is awaited in turn until it is shown with the text 1.
            for (int id : new int[] {R.id.tvNeedExtrainfoCnt, R.id.tvRefundCount}) {
                assertTrue(LastminuteRunner.waitFor(() -> main.findViewById(id) != null && main.findViewById(id).isShown()
                        && "1".equals(((android.widget.TextView) main.findViewById(id)).getText().toString()), 10000));
            }
        } finally {
            runner.close();
        }
    }

    /** Orders left unpaid past their pay time (half an hour after they were put, or their pay_until) are neither counted nor listed to pay. */
    @Test
    public void theMyTabCountsAndListsToPayOnlyTheOrdersThatCanStillBePaid() throws Exception {
        JSONObject user = server.store().list("users").get(0);
        // Order times here are in seconds, not milliseconds.
        long now = System.currentTimeMillis() / 1000;
        // Order 9001 is placed now with no pay_until, so it stays payable within its half hour.
        server.store().byId("orders", "9001").fluentPut("time", now).remove("pay_until");
        // Order 9008 was placed 1801 seconds ago, one second past the half hour of 1800 seconds,
        // so it can no longer be paid.
        server.store().add("orders", new JSONObject(true).fluentPut("id", 9008).fluentPut("uid", user.getString("uid")).fluentPut("deal_id", 5001)
                .fluentPut("status", "unpaid").fluentPut("num", 1).fluentPut("price", "2999").fluentPut("time", now - 1801));
        // Order 9009 was placed only 60 seconds ago, but its pay_until passed one second ago, so
        // it has expired by its own deadline.
        server.store().add("orders", new JSONObject(true).fluentPut("id", 9009).fluentPut("uid", user.getString("uid")).fluentPut("deal_id", 5001)
                .fluentPut("status", "unpaid").fluentPut("num", 1).fluentPut("price", "2999").fluentPut("time", now - 60).fluentPut("pay_until", now - 1));
        LastminuteRunner runner = new LastminuteRunner();
        try {
            android.app.Activity main = openMyTab(runner, user);
            // the count's layout text is 0 until the my page's counts come
            assertTrue(LastminuteRunner.waitFor(() -> main.findViewById(R.id.tvNeedPayCount) != null
                    && !"0".equals(((android.widget.TextView) main.findViewById(R.id.tvNeedPayCount)).getText().toString()), 10000));
            // Of 9001, 9008 and 9009, only 9001 can still be paid, so the count reads 1.
            assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.tvNeedPayCount)).getText().toString());
            main.findViewById(R.id.rlNeedPay).performClick();
            // The to-pay row opens the order list, and that list is read from the screen that was
            // followed.
            android.widget.ListView list = runner.follow(10000).findViewById(Consts.xlvId);
            assertTrue(LastminuteRunner.waitFor(() -> list.getAdapter() != null
                    && ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0, 10000));
            android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // Exactly one row is listed to pay, and it is order 9001, still unpaid.
            assertEquals(1, rows.getCount());
            com.torbelio.android.lastminute.bean.order.OrderInfoNew order = (com.torbelio.android.lastminute.bean.order.OrderInfoNew) rows.getItem(0);
            assertEquals("9001", order.getId());
            assertEquals(com.torbelio.android.lastminute.bean.order.OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO, order.getStatus());
            // its pay time is counted on the start's server time (seconds): still payable
            assertEquals("立即支付", ((android.widget.TextView) rows.getView(0, null, list).findViewById(R.id.tvActionStatus1)).getText().toString());
        } finally {
            runner.close();
        }
    }
}
