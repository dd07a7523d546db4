/*
 * Drives the sign-in pages under Robolectric against a stub BackendServer, whose store holds the
 * users, the image codes it draws and the SMS codes it sends. Each test opens pages through open
 * or next, which record their controllers, fills fields, taps views, answers the image-code dialog
 * with the code read from the store, then idles the main looper until the user manager or a page
 * reaches the expected state. setUp and tearDown bracket every test: debounced clicks are
 * re-enabled, the server is started and stopped, the user is signed out, and the manager singleton
 * is released so the next test gets a fresh one.
 */
package com.torbelio.android.auth.activity;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelio.android.auth.R;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.view.dialog.ImageCodeDialog;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Sign-in through the app's own pages: password or SMS code, each behind the server's image code. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private BackendServer server;
    /**
     * The manager singleton for the application; released in tearDown after the final logout.
     */
    private QyerUserManager manager;
    /** The account pages a test opened: they hear sign-in events while they live, so each is destroyed at its end. */
    private final java.util.List<ActivityController<?>> pages = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        // Done before any bound button is tapped; the debounce switch is static and may have been
        // left off.
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        manager = QyerUserManager.getInstance(RuntimeEnvironment.getApplication());
        manager.logout(); // signed out, here and in the app's user cache
    }

    @After
    public void tearDown() {
        for (ActivityController<?> page : pages) {
            // Each recorded page is set up to resumed, so it is run back through pause, stop and
            // destroy in lifecycle order.
            page.pause().stop().destroy();
        }
        manager.logout(); // no signed-in user is left to the next test
        server.stop();
        // Released only after logout, so the logout acts on the instance the test used.
        QyerUserManager.releaseInstance();
    }

    /**
     * Unlike MainLooperWait.waitFor, this runs only the main-looper tasks already due, without
     * moving the clock, and names what it waited for; the ten-second limit is wall-clock time, and
     * a condition already true returns at once.
     */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Gives other threads a turn between idles.
            Thread.yield();
        }
    }

    /** The login page as the app opens it (LoginActivity, from any screen that needs a user). */
    private LoginFragmentActivity openLogin() {
        // A plain activity stands in for the screen that asks for a user; setup runs it to
        // resumed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.startActivity(host);
        // Robolectric records the started intent instead of launching it; open then builds the
        // page from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginFragmentActivity.class.getName(), intent.getComponent().getClassName());
        LoginFragmentActivity login = open(LoginFragmentActivity.class, intent);
        // Runs the work the new page posted while it was set up.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Recorded before setup so that tearDown destroys the page.
        ActivityController<T> page = Robolectric.buildActivity(type, intent);
        pages.add(page);
        return page.setup().get();
    }

    /** Waits for the image code dialog and types the code the server drew. */
    private void answerImageCode() {
        // Both conditions are needed: the dialog can show before the server has drawn the code
        // kept under "captcha:account_login".
        waitFor("image code", () -> ShadowDialog.getLatestDialog() instanceof ImageCodeDialog
                && server.store().sentSmsCode("captcha:account_login") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etImageCode)).setText(server.store().sentSmsCode("captcha:account_login"));
        // Confirming sends the image code, and the sign-in request goes on.
        dialog.findViewById(R.id.tvConfirm).performClick();
    }

    @Test
    public void passwordSignInStoresTheUserAndClosesThePage() {
        LoginFragmentActivity login = openLogin();
        // Switches from the default phone step to the password step; the idle below runs what the
        // switch posted.
        login.findViewById(R.id.tvLoginByAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.etAccount)).setText("wang@mail.test");
        ((EditText) login.findViewById(R.id.etPassword)).setText("wang2024");
        // The page has more than one nextButton (the phone step has its own), so the lookup is
        // scoped to the grandparent of etAccount.
        View account = (View) login.findViewById(R.id.etAccount).getParent().getParent();
        account.findViewById(R.id.nextButton).performClick();
        answerImageCode();

        waitFor("sign-in", () -> manager.isLogin());
        // The stub server's user for this account; the page finishes with RESULT_OK for its
        // caller.
        assertEquals("小王去旅行", manager.getUser().getUsername());
        assertEquals("1001", manager.getUser().getUid());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongPasswordKeepsTheUserSignedOut() {
        LoginFragmentActivity login = openLogin();
        login.findViewById(R.id.tvLoginByAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.etAccount)).setText("小王去旅行");
        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        View account = (View) login.findViewById(R.id.etAccount).getParent().getParent();
        account.findViewById(R.id.nextButton).performClick();
        answerImageCode();

        // The server's error reaches the user only as a toast, so the wait is on the toast text.
        waitFor("error", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(manager.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeSignInMakesAnAccountForANewPhone() {
        LoginFragmentActivity login = openLogin();
        // No switch is tapped, so the phone step is the one shown on opening.
        View phoneStep = login.findViewById(R.id.llPhone);
        ((EditText) login.findViewById(R.id.etPhoneNumber)).setText("13512345678");
        phoneStep.findViewById(R.id.nextButton).performClick();
        answerImageCode();

        // The code step replaces the third-party buttons, and its tip names the default +86 prefix
        // with the typed number.
        waitFor("code step", () -> login.findViewById(R.id.llNumCode).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.llThirdAuthDiv).getVisibility());
        assertEquals("验证码已发送至 +86 13512345678", ((TextView) login.findViewById(R.id.tvCodeTip)).getText().toString());
        ((EditText) login.findViewById(R.id.etCode)).setText(server.store().sentSmsCode("13512345678"));
        // Submits the SMS code that the server sent to this phone.
        login.findViewById(R.id.tvLogin).performClick();

        waitFor("sign-in", () -> manager.isLogin());
        // The new account's name ends with the phone's last four digits: 13512345678 gives 5678.
        assertEquals("用户5678", manager.getUser().getUsername());
        // A new account opens WelcomeActivity instead of only closing the page.
        Intent welcome = shadowOf(login).getNextStartedActivity();
        assertNotNull(welcome);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(welcome.getStringExtra("message").endsWith("一起开启新旅程"));
    }

    @Test
    public void overseasPhoneTakesTheCodePickedFromTheSearchedList() {
        LoginFragmentActivity login = openLogin();
        login.findViewById(R.id.tvLoginByAccount).performClick();
        // Opens the country-code picker for a result, recorded by Robolectric with its request.
        login.findViewById(R.id.tvLoginByOutside).performClick();
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(CountryCodeActivity.class.getName(), pick.getComponent().getClassName());

        CountryCodeActivity codes = Robolectric.buildActivity(CountryCodeActivity.class, pick).setup().get();
        ListView all = codes.findViewById(R.id.lvCountryList);
        // The code list fills after setup, so the test waits for it before searching.
        waitFor("code list", () -> all.getAdapter().getCount() > 0);
        ((EditText) codes.findViewById(R.id.et_search)).setText("RI");
        ListView found = codes.findViewById(R.id.lvSearchResult);
        assertEquals(1, found.getAdapter().getCount());
        // The row is built directly from the adapter, with the click listener that returns the
        // code.
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("日本", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.performClick();
        assertTrue(codes.isFinishing());
        // The picker returns the code as "0081"; the login page shows it as "+81" at the end of
        // the test.
        assertEquals("0081", shadowOf(codes).getResultIntent().getStringExtra(CountryCodeActivity.EX_COUNTRY_CODE_RESULT));

        // Hands the picker's result back to the login page as its activity result, for the request
        // recorded above.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(codes).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // codeView sits beside etAccount under the same parent and shows only once a code has been
        // picked.
        View codeView = ((View) login.findViewById(R.id.etAccount).getParent()).findViewById(R.id.codeView);
        assertEquals(View.VISIBLE, codeView.getVisibility());
        assertEquals("+81", ((TextView) codeView).getText().toString());
    }

    /** Password sign-in up to the server's answer (the image code step included). */
    private LoginFragmentActivity signInWithPassword(String account, String password) {
        LoginFragmentActivity login = openLogin();
        login.findViewById(R.id.tvLoginByAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.etAccount)).setText(account);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((View) login.findViewById(R.id.etAccount).getParent().getParent()).findViewById(R.id.nextButton).performClick();
        answerImageCode();
        return login;
    }

    /**
     * Takes the next intent started from the given page, checks its target class, and opens that
     * page recorded for tearDown.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    @Test
    public void riskyAccountSignsInOnlyAfterItsPhoneCodeIsChecked() {
        LoginFragmentActivity login = signInWithPassword("risk@mail.test", "risk2024");
        // Peek leaves the intent in place for next() to take.
        waitFor("verification page", () -> shadowOf(login).peekNextStartedActivity() != null);
        VerifyAccountMainActivity verify = next(login, VerifyAccountMainActivity.class);
        // The login page stays open while the account is being checked.
        assertFalse(login.isFinishing());

        verify.findViewById(R.id.tvVerifyPhone).performClick();
        VerifyAccountPhoneActivity phone = next(verify, VerifyAccountPhoneActivity.class);
        phone.findViewById(R.id.tvSendCode).performClick();
        // The stub sends the code to the phone it holds for this account.
        waitFor("code", () -> server.store().sentSmsCode("13600000004") != null);
        ((EditText) phone.findViewById(R.id.etCode)).setText(server.store().sentSmsCode("13600000004"));
        phone.findViewById(R.id.tvConfirm).performClick();

        // The login page finishing marks the end of the sign-in; the verification page has closed
        // by then.
        waitFor("sign-in", () -> login.isFinishing());
        assertTrue(verify.isFinishing());
        assertTrue(manager.isLogin());
        assertEquals("1004", manager.getUser().getUid());
    }

    @Test
    public void leavingTheVerificationSignsTheRiskyAccountOut() {
        // The same risky account, signed in by name instead of e-mail.
        LoginFragmentActivity login = signInWithPassword("待验证的旅人", "risk2024");
        waitFor("verification page", () -> shadowOf(login).peekNextStartedActivity() != null);
        VerifyAccountMainActivity verify = next(login, VerifyAccountMainActivity.class);
        // Already signed in while the check is pending, which is why leaving it has to sign out.
        assertTrue(manager.isLogin());

        verify.finish(); // the title bar's back arrow
        // The page does not finish on the spot: it finishes only after the sign-out below.
        assertFalse(verify.isFinishing());
        waitFor("sign-out", () -> verify.isFinishing());
        assertFalse(manager.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void accountWithoutPhoneBindsOneBeforeTheSignInCompletes() {
        LoginFragmentActivity login = signInWithPassword("nophone@mail.test", "nophone2024");
        waitFor("bind page", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginBindPhoneActivity bind = next(login, LoginBindPhoneActivity.class);
        // As with the risky account, the login page waits for the bind page to end.
        assertFalse(login.isFinishing());

        ((EditText) bind.findViewById(R.id.etPhoneNumber)).setText("13711112222");
        // The bind page has its own image-code step before the SMS code is sent.
        bind.findViewById(R.id.nextButton).performClick();
        answerImageCode();
        waitFor("code step", () -> bind.findViewById(R.id.llCode).getVisibility() == View.VISIBLE);
        ((EditText) bind.findViewById(R.id.etCode)).setText(server.store().sentSmsCode("13711112222"));
        bind.findViewById(R.id.tvBind).performClick();

        waitFor("sign-in", () -> login.isFinishing());
        assertTrue(bind.isFinishing());
        assertTrue(manager.isLogin());
        // The stub server stored the bound phone on user 1005, the account that signed in here.
        assertEquals("13711112222", server.store().find("users", "uid", "1005").getString("mobile"));
    }

    /** A sign-in asked for by an action (the new-post button of a signed-out user) ends on that action, once. */
    @Test
    public void theActionThatAskedForTheSignInOpensOnReturn() {
        // The controller is kept so the caller can be paused and resumed below.
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        LoginActivity.startLoginActivityForResultWithAction(caller.get(), "qyer://post/new");
        Intent intent = shadowOf(caller.get()).getNextStartedActivity();
        LoginFragmentActivity login = open(LoginFragmentActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.tvLoginByAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.etAccount)).setText("wang@mail.test");
        ((EditText) login.findViewById(R.id.etPassword)).setText("wang2024");
        ((View) login.findViewById(R.id.etAccount).getParent().getParent()).findViewById(R.id.nextButton).performClick();
        answerImageCode();
        waitFor("sign-in", () -> login.isFinishing());

        // Resuming the caller after the sign-in is what opens the pending action.
        caller.pause().resume();
        Intent opened = shadowOf(caller.get()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.torbelio.camera.framework.view.MediaSelectActivity", opened.getComponent().getClassName()); // a new post starts with its photos
        // A second resume opens nothing, so the action runs once.
        caller.pause().resume();
        assertEquals(null, shadowOf(caller.get()).getNextStartedActivity());
    }

    @Test
    public void theHelpLinkOpensTheCommonQuestionsOnToFeedback() {
        LoginFragmentActivity login = openLogin();
        login.findViewById(R.id.tvHelp).performClick();
        Intent help = shadowOf(login).getNextStartedActivity();
        assertEquals("com.torbelio.android.jinnang.activity.setting.CommonQuestionActivity", help.getComponent().getClassName());
        // The default of 0 is returned only when the extra is absent, so 4 shows it was set.
        assertEquals(4, help.getIntExtra("type", 0));
    }

    /** A WeChat account that no account is bound to yet: the server asks to bind first, and the bind page opens with it. */
    @Test
    public void aWeChatAccountNotYetBoundOpensTheBindPage() {
        LoginFragmentActivity login = signInWithWeChat("wx-code-7");

        waitFor("bind page", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginThirdPartyAuthBindActivity.class.getName(), bind.getComponent().getClassName());
        // The bind page receives the WeChat account, with WeChat's code as its token.
        SNSBean account = (SNSBean) bind.getSerializableExtra("bean");
        assertEquals("weixin", account.getSnsType());
        assertEquals("wx-code-7", account.getSnsTokean());
        // The server asked to bind first, so nobody is signed in and the login page stays open.
        assertFalse(manager.isLogin());
        assertFalse(login.isFinishing());
    }

    /** The login page's WeChat button, and WeChat's answer with the code, delivered to the app's WeChat screen. */
    private LoginFragmentActivity signInWithWeChat(String code) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers the WeChat package with the package manager before its button is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        LoginFragmentActivity login = openLogin();
        login.findViewById(R.id.ibWeixin).performClick();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = code;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // WeChat's answer is delivered straight to the app's WeChat screen, which hands the code
        // on to the login.
        entry.onResp(answer);
        assertTrue(entry.isFinishing());
        return login;
    }

    /** A WeChat account bound on the bind page with a phone's code signs in at once the next time, to the same account. */
    @Test
    public void aWeChatAccountBoundOnceSignsInTheNextTime() {
        LoginFragmentActivity first = signInWithWeChat("wx-code-8");
        waitFor("bind page", () -> shadowOf(first).peekNextStartedActivity() != null);
        // The bind page is opened from the intent the first attempt started, and recorded for
        // tearDown.
        LoginThirdPartyAuthBindActivity bind = open(LoginThirdPartyAuthBindActivity.class, shadowOf(first).getNextStartedActivity());
        ((EditText) bind.findViewById(R.id.etPhoneNumber)).setText("13522223333");
        // The phone step's nextButton, scoped to llPhone as on the login page.
        bind.findViewById(R.id.llPhone).findViewById(R.id.nextButton).performClick();
        answerImageCode();
        waitFor("code step", () -> bind.findViewById(R.id.llNumCode).getVisibility() == View.VISIBLE);
        ((EditText) bind.findViewById(R.id.etCode)).setText(server.store().sentSmsCode("13522223333"));
        bind.findViewById(R.id.tvLogin).performClick();
        waitFor("bound sign-in", () -> manager.isLogin());
        String uid = manager.getUser().getUid();
        assertTrue(bind.isFinishing());
        // Signed out between the two attempts, so the second has to sign in on its own.
        manager.logout();

        // The same code leads the stub to the account bound above, so it signs in without a bind
        // page.
        LoginFragmentActivity again = signInWithWeChat("wx-code-8");
        waitFor("sign-in", () -> manager.isLogin());
        assertEquals(uid, manager.getUser().getUid());
        // A bound WeChat sign-in also ends on the welcome page, and the login page closes.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
