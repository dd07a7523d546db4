/*
 * Checks account-conflict resolution when a QQ sign-in is bound to a phone that already belongs to
 * a different account. The test fills the phone, image code and SMS code on the bind page, and the
 * server answers by opening the conflict page. That page lists both accounts and warns before the
 * one with orders is chosen. Choosing the other account signs in and moves the QQ binding to it.
 * Each activity built through open is kept in opened, and tearDown destroys those activities
 * before it signs out and stops the server.
 */
package com.torbelio.android.auth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelio.android.auth.R;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.view.dialog.ImageCodeDialog;
import com.torbelio.android.auth.view.dialog.SetConflictDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * A QQ account that has its own account signs in on the third-party bind page with a phone that has another one: the
 * conflict page names both accounts, asks before settling on the one with orders, and signs in with the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class UserConflictTest {

    private BackendServer server;
    private QyerUserManager manager;
    /**
     * Controllers of the activities opened in a test, which tearDown walks through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = BackendServer.start();
        manager = QyerUserManager.getInstance(RuntimeEnvironment.getApplication());
        manager.logout();
    }

    @After
    public void tearDown() {
        // Destroys the opened activities before the server and the user manager are torn down.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        manager.logout();
        server.stop();
        QyerUserManager.releaseInstance();
    }

    /**
     * Fails once 10 s of wall time pass. Each pass moves the main looper's clock on by 100 ms, so
     * posted delays can run out.
     */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /**
     * Checks that the intent exists and targets the expected class before building, so a missing
     * or wrong navigation fails here with an assertion rather than later with a null pointer.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Test
    public void theChosenAccountGetsThePhoneAndTheQqAccount() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SNSBean qq = new SNSBean(); // what the QQ sign-in hands on when the server asks to bind first
        qq.setSnsType("qq");
        qq.setSnsTokean("qq-token");
        qq.setSnsUserId("qq-1001");
        qq.setSnsName("QQ旅人");
        LoginThirdPartyAuthBindActivity.startActivity(host, qq);
        LoginThirdPartyAuthBindActivity bind = open(LoginThirdPartyAuthBindActivity.class, shadowOf(host).getNextStartedActivity());

        ((EditText) bind.findViewById(R.id.etPhoneNumber)).setText("13900000002");
        // The button is looked up inside llPhone, so the phone step's next button is the one that
        // gets clicked.
        bind.findViewById(R.id.llPhone).findViewById(R.id.nextButton).performClick();
        // Both conditions are needed: the dialog must be showing, and the server's store must hold
        // an answer under the "captcha:account_login" key. That answer is then typed into the
        // dialog.
        waitFor("image code", () -> ShadowDialog.getLatestDialog() instanceof ImageCodeDialog
                && server.store().sentSmsCode("captcha:account_login") != null);
        Dialog imageCode = ShadowDialog.getLatestDialog();
        ((EditText) imageCode.findViewById(R.id.etImageCode)).setText(server.store().sentSmsCode("captcha:account_login"));
        imageCode.findViewById(R.id.tvConfirm).performClick();
        // The SMS-code step becomes visible only once the image code has been confirmed.
        waitFor("code step", () -> bind.findViewById(R.id.llNumCode).getVisibility() == View.VISIBLE);
        ((EditText) bind.findViewById(R.id.etCode)).setText(server.store().sentSmsCode("13900000002"));
        bind.findViewById(R.id.tvLogin).performClick();

        // Peeking leaves the intent in place, so open can then take it with
        // getNextStartedActivity.
        waitFor("conflict page", () -> shadowOf(bind).peekNextStartedActivity() != null);
        UserConflictActivity conflict = open(UserConflictActivity.class, shadowOf(bind).getNextStartedActivity());
        // Reaching the conflict page must not sign anyone in; that happens only after a choice is
        // made.
        assertFalse(manager.isLogin());
        assertEquals("检测到13900000002已注册穷游帐号，请选择账号关联方式",
                ((TextView) conflict.findViewById(R.id.tvTextConflict)).getText().toString());
        LinearLayout accounts = conflict.findViewById(R.id.llAdd);
        assertEquals(2, accounts.getChildCount());
        // Row 0 is the account that owns the phone, and row 1 is the account that owns the QQ
        // sign-in.
        View phoneAccount = accounts.getChildAt(0);
        View qqAccount = accounts.getChildAt(1);
        assertEquals("背包客阿丽", ((TextView) phoneAccount.findViewById(R.id.tvName1)).getText().toString());
        // The phone's account row names the QQ sign-in it would take over.
        assertEquals("授权QQ", ((TextView) phoneAccount.findViewById(R.id.tvOauthLabel)).getText().toString());
        assertEquals("QQ旅人", ((TextView) phoneAccount.findViewById(R.id.tvOauthName)).getText().toString());
        assertEquals("小王去旅行", ((TextView) qqAccount.findViewById(R.id.tvName1)).getText().toString());

        // Choosing the account with orders and confirming raises SetConflictDialog, and cancelling
        // it closes the dialog without signing in.
        qqAccount.performClick(); // it has orders: the dialog asks first
        conflict.findViewById(R.id.mBtRelative).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof SetConflictDialog && ask.isShowing());
        ask.findViewById(R.id.tvCancel).performClick();
        assertFalse(ask.isShowing());

        phoneAccount.performClick();
        // Selection is exclusive: picking the phone's account clears the QQ account's row.
        assertFalse(qqAccount.isSelected());
        conflict.findViewById(R.id.mBtRelative).performClick();
        waitFor("sign-in", () -> manager.isLogin());
        assertEquals("1002", manager.getUser().getUid());
        // The QQ id moves to uid 1002, the chosen account, and uid 1001 no longer holds it.
        assertEquals("qq-1001", server.store().find("users", "uid", "1002").getJSONObject("sns").getString("qq"));
        assertNull(server.store().find("users", "uid", "1001").getJSONObject("sns").getString("qq"));
        // Runs the posted work that finishes both pages and starts the welcome page.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(conflict.isFinishing());
        assertTrue(bind.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(conflict).getNextStartedActivity().getComponent().getClassName());
    }
}
