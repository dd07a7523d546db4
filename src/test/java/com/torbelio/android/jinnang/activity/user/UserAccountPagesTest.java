/*
 * Each test starts from a fresh stub server and a freshly signed-in account; setUp logs out before
 * signing in. tearDown logs out, stops the server and releases the user manager singleton, so the
 * next test gets a new instance. The account page is reached either through its startActivity
 * intent or through the settings row. The tests check its binding labels, the QQ binding tap and
 * sign-out. The city picker is started for a result, and a clicked row must come back as a
 * parcelable CityBean.
 */
package com.torbelio.android.jinnang.activity.user;

import com.torbelio.android.AccountSignIn;

import static com.torbelio.android.MainLooperWait.waitFor;
import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.qq.QQAuthActivity;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.setting.SettingActivity;
import com.torbelio.android.jinnang.bean.user.CityBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendServer;

/** The signed-in user's account bindings, and the city picker of the profile editor. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountPagesTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        // Logging out first means the sign-in starts from a signed-out state.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AccountSignIn.signIn("小王去旅行", "wang2024");
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
        // Released only after logout, which still uses the instance.
        QyerUserManager.releaseInstance();
    }

    @Test
    public void accountPageTellsWhichAccountsAreBound() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserAccountActivity.startActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        UserAccountActivity page = Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
        TextView phone = page.findViewById(R.id.qtvPhone);
        // A non-empty phone label marks the bindings as loaded. The other two labels are read
        // without waiting, so they are expected to be set by then.
        waitFor(() -> phone.getText().length() > 0);
        assertEquals("已绑定", phone.getText().toString());
        assertEquals("已绑定", ((TextView) page.findViewById(R.id.qtvWeChat)).getText().toString());
        assertEquals("未绑定", ((TextView) page.findViewById(R.id.qtvQQ)).getText().toString());
    }

    @Test
    public void aTapOnQQAsksQQToAuthoriseTheBinding() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserAccountActivity.startActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        UserAccountActivity page = Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) page.findViewById(R.id.qtvQQ)).getText().length() > 0);
        page.findViewById(R.id.llBindQQ).performClick();
        // Only the class of the started intent is checked; the QQ page itself is never built.
        assertEquals(QQAuthActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutOnTheAccountPageSignsTheUserOut() {
        // The settings page is built without an intent. Its account row records the intent that
        // opens the account page.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rlAccountDiv).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        UserAccountActivity page = Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) page.findViewById(R.id.qtvPhone)).getText().length() > 0);
        page.findViewById(R.id.rlLogoutAccount).performClick();
        waitFor(page::isFinishing);
        // After the sign-out tap, the page finishes and the user manager reports the user as
        // logged out.
        assertTrue(QaApplication.getUserManager().isLoginOut());
    }

    @Test
    public void pickedCityGoesBackToTheProfileEditor() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code 24 is carried in the recorded intent for result, whose intent builds
        // the picker.
        UserSelectCityActivity.startActivityForResult(host, 24);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        UserSelectCityActivity picker = Robolectric.buildActivity(UserSelectCityActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lvCity);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Rows run over the sections: 北京, 成都, 重庆...
        list.getAdapter().getView(1, null, list).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The picked city comes back as a parcelable extra named "city" on the result intent.
        CityBean city = shadow.getResultIntent().getParcelableExtra("city");
        assertEquals("成都", city.getCnname());
        assertTrue(picker.isFinishing());
    }
}
