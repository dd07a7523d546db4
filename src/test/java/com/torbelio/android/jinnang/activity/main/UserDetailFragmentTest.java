package com.torbelio.android.jinnang.activity.main;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;

import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.jinnang.activity.setting.SettingActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileMomentRvFragment;
import com.torbelio.android.jinnang.bean.post.UgcDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The "my page" tab of the main screen, and the profile and settings pages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UserDetailFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void signIn() {
        final QyerUserManager manager = QyerUserManager.getInstance(RuntimeEnvironment.getApplication());
        manager.loginQyerByAccount("小王去旅行", "wang2024", "", new AccountListener() {
            @Override
            public void onAccountTaskPre() {
            }

            @Override
            public void onAccountTaskSuccess(Object user) {
                manager.setUser((User) user);
            }

            @Override
            public void onAccountTaskFailed(String message, int status, SNSBean bean) {
            }
        });
        waitFor(manager::isLogin);
    }

    private static MainActivity openMyTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivityIntentHelper.getIntentByNormal(host)).setup().get();
        main.findViewById(R.id.rlMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutTheTabOffersSignIn() {
        MainActivity main = openMyTab();
        assertEquals("登录获取更多体验", text(main, R.id.tv_username));
        main.findViewById(R.id.rl_content).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInTheTabShowsTheUsersNameAndCounts() {
        signIn();
        MainActivity main = openMyTab();
        waitFor(() -> "小王去旅行".equals(text(main, R.id.tv_username)));
        // One user follows 1001, who follows nobody.
        assertEquals("1", text(main, R.id.tickerFans));
        assertEquals("0", text(main, R.id.tickerFollow));
    }

    @Test
    public void theProfileShowsTheUsersHeaderAndMoments() {
        signIn();
        MainActivity main = openMyTab();
        main.findViewById(R.id.rl_content).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, next).setup().get();
        waitFor(() -> "小王去旅行".equals(text(profile, R.id.tvUserName)));
        UserProfileMomentRvFragment moments = null;
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserProfileMomentRvFragment) {
                moments = (UserProfileMomentRvFragment) fragment;
            }
        }
        BaseRvAdapter<?, ?> list = moments.getAdapter();
        waitFor(() -> list.getData().size() == 2);
        // The user's own notes, newest first.
        assertEquals("3001", ((UgcDetail) list.getData().get(0)).getId());
    }

    @Test
    public void theSettingsPageOpensFromTheTab() {
        MainActivity main = openMyTab();
        main.findViewById(R.id.ivUserDetailSetting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertTrue(text(settings, R.id.tvVersion).contains(settings.getString(R.string.app_name)));
    }
}
