/*
 * Drives the account screens against a per-test back end. It covers Weibo sign-in with and without
 * the Weibo package installed, the name step that binds a third-party account, the help page, the
 * traveller list, and a sign-in under a coupon channel. open builds each screen and records its
 * controller, so tearDown can destroy whatever is still alive, newest first, before signing out
 * and stopping the server. waitFor pumps the main looper until a condition holds and fails the
 * test after a ten-second timeout. rows and findWebView dig the list rows and the web view out of
 * their containers.
 */
package com.torbelio.android.lastminute.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.setting.UserQuestionsActivity;
import com.torbelio.android.lastminute.activity.user.travel.TravelListByUserActivity;
import com.torbelio.android.lastminute.manager.user.authorize.SNSBean;
import com.torbelio.android.lastminute.manager.user.authorize.WebLoginAuthorizeActivity;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.WeiBoSsoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The lastminute account screens: the Weibo sign-in (web page, or the Weibo app's stand-in, which refuses), the name
 * step of a third-party sign-in, the common questions and the signed-in user's travellers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class AccountScreensTest {

    private final BackendServer server = BackendServer.start();
    /**
     * Holds the controllers in opening order; tearDown walks the list backwards.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private JSONObject user;

    @Before
    public void setUp() {
        QyerApplication.loginOut();
        user = server.store().list("users").get(0);
    }

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        QyerApplication.loginOut();
        server.stop();
    }

    /**
     * A null intent is accepted; Robolectric then builds a plain intent for the screen.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Adding a header or footer to a list wraps its adapter; unwrapping leaves only the data rows
     * in the count.
     */
    private static ListAdapter rows(ListAdapter adapter) {
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void weiboSignInWithoutTheWeiboAppOpensTheWebSignInPage() {
        // With no Weibo package installed in the shadow package manager, the button routes to the
        // web sign-in page.
        NewLoginActivity login = open(NewLoginActivity.class, null);
        login.findViewById(R.id.ibWeibo).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebLoginAuthorizeActivity.class.getName(), next.getComponent().getClassName());
        WebLoginAuthorizeActivity page = open(WebLoginAuthorizeActivity.class, next);
        // The page's web view is found by walking its decor view, and the last URL it loaded must
        // ask for the weibo action.
        assertTrue(shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl().contains("action=weibo"));
    }

    @Test
    public void weiboSignInWithTheWeiboAppIsRefusedByItsStandIn() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registering the Weibo package is what makes the button choose the SSO screen instead of
        // the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        NewLoginActivity login = open(NewLoginActivity.class, null);
        login.findViewById(R.id.ibWeibo).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WeiBoSsoActivity.class.getName(), next.getComponent().getClassName());
        WeiBoSsoActivity sso = open(WeiBoSsoActivity.class, next);
        assertEquals(login.getString(R.string.toast_weibosdk_demo_auth_failed), ShadowToast.getTextOfLatestToast());
        // The refused sign-in leaves the app signed out.
        assertTrue(!QyerApplication.getUserManager().isLogin());
        // The Weibo app's screen has no view of its own: once the sign-in has failed, it closes.
        assertTrue(sso.isFinishing());
    }

    @Test
    public void theNameStepSignsInTheBoundThirdPartyAccount() {
        JSONObject sns = new JSONObject();
        sns.put("sina", "5550001");
        // Binds the sina id on the first user so that the bean's type and id below match it.
        user.put("sns", sns);
        SNSBean bean = new SNSBean();
        bean.setSnsType("sina");
        bean.setSnsUserId("5550001");
        bean.setSnsTokean("weibo-token");
        Activity host = open(Activity.class, null);
        // 1003 is the request code; the started intent is taken from the host's record of
        // activities started for a result.
        UpdateNameActivity.start(host, JSON.toJSONString(bean), 1003);
        UpdateNameActivity step = open(UpdateNameActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        ((EditText) step.findViewById(R.id.etAccount)).setText("微博旅人");
        step.findViewById(R.id.btLogin).performClick();
        waitFor(step::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());
        // Success means the signed-in uid is that of the user holding the binding.
        assertEquals(user.getString("uid"), QyerApplication.getUserManager().getUser().getUid());
    }

    @Test
    public void theCommonQuestionsPageLoadsTheHelpPage() {
        UserQuestionsActivity page = open(UserQuestionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserQuestionsActivity.class));
        // Lets half a second of posted work run before the web view's last URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf((WebView) page.getWebView().getView()).getLastLoadedUrl().equals(server.baseUrl() + "/z/help/?source=app2"));
    }

    @Test
    public void theTravellersListShowsTheUsersTravellers() {
        NewLoginActivity login = open(NewLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etAccount)).setText(user.getString("username"));
        ((EditText) login.findViewById(R.id.etAccountPassword)).setText(user.getString("password"));
        login.findViewById(R.id.tvLoginButton).performClick();
        // The login screen finishes after a successful sign-in; the list below needs that session.
        waitFor(login::isFinishing);
        JSONObject traveller = new JSONObject();
        traveller.put("id", String.valueOf(server.store().nextId("travellers")));
        traveller.put("uid", user.getString("uid"));
        traveller.put("firstname", "王");
        traveller.put("identity_num", "E1234567");
        server.store().add("travellers", traveller);
        // Counted after the add, over every stored traveller with this uid, so travellers the user
        // already had are included.
        long mine = server.store().list("travellers").stream().filter(t -> user.getString("uid").equals(t.getString("uid"))).count();
        TravelListByUserActivity list = open(TravelListByUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelListByUserActivity.class));
        ListView rows = (ListView) list.findViewById(Consts.lvId);
        // The list fills asynchronously; the wait fails the test unless the row count reaches
        // exactly that number.
        waitFor(() -> rows(rows.getAdapter()).getCount() == mine);
    }

    @Test
    public void signingInOnTheCouponChannelHandsTheUserItsCoupon() throws Exception {
        JSONObject coupon = new JSONObject();
        coupon.put("id", server.store().nextId("coupons"));
        coupon.put("code", "SANXING30");
        coupon.put("uid", "");
        // The coupon starts with an empty uid and carries the channel that the app is switched to
        // below.
        coupon.put("channel", "sanxingkabao");
        server.store().add("coupons", coupon);
        android.content.pm.ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        android.os.Bundle meta = app.metaData;
        // The static field is cleared before the sign-in and again in finally, so no channel value
        // stays in it across the swap.
        java.lang.reflect.Field cached = com.torbelio.android.lastminute.util.ChannelUtil.class.getDeclaredField("channel");
        cached.setAccessible(true);
        try {
            // For this test, a fresh metadata bundle whose UMENG_CHANNEL names the coupon's
            // channel replaces the app's own.
            app.metaData = new android.os.Bundle();
            app.metaData.putString("UMENG_CHANNEL", "sanxingkabao");
            cached.set(null, null);
            NewLoginActivity login = open(NewLoginActivity.class, null);
            ((EditText) login.findViewById(R.id.etAccount)).setText(user.getString("username"));
            ((EditText) login.findViewById(R.id.etAccountPassword)).setText(user.getString("password"));
            login.findViewById(R.id.tvLoginButton).performClick();
            waitFor(login::isFinishing);
            // Reads the uid on the coupon object added above, which must now name the signed-in
            // user.
            assertEquals(user.getString("uid"), coupon.getString("uid"));
            // After this sign-in, the login screen starts the coupon list.
            assertEquals(com.torbelio.android.lastminute.activity.user.coupon.CouponListActivity.class.getName(),
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restores the original bundle even if an assertion failed, so other tests see the
            // app's own metadata.
            app.metaData = meta;
            cached.set(null, null);
        }
    }

    /**
     * Searches depth-first and returns the first WebView found, checking the view itself before
     * its children, or null when the tree has none. A view that is not a group ends the loop at
     * once.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
