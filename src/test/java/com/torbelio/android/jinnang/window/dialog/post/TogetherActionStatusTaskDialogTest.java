package com.torbelio.android.jinnang.window.dialog.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.MainLooperWait;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.main.post.MainPostItemFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** The home page's Biu伴 tab tells a signed-in user their part in the tab's together activity, as the server counts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class TogetherActionStatusTaskDialogTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(MainActivity main, String text) {
        View view = find(main.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainPostItemFragment togetherTab(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof MainPostItemFragment && ((MainPostItemFragment) fragment).isTogetherTab()) {
                return (MainPostItemFragment) fragment;
            }
            MainPostItemFragment found = fragment.isAdded() ? togetherTab(fragment.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTogetherTabShowsTheUsersPartInItsActivity() {
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        MainLooperWait.waitFor(() -> !users.isEmpty());
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, "Biu伴");
        MainLooperWait.waitFor(() -> togetherTab(main.getSupportFragmentManager()) != null
                && togetherTab(main.getSupportFragmentManager()).mTogetherActionId != null);
        assertEquals("9501", togetherTab(main.getSupportFragmentManager()).mTogetherActionId);
        // the user comes back to the tab: the activity's status is asked for
        tap(main, "发现");
        tap(main, "Biu伴");
        MainLooperWait.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TogetherActionStatusTaskDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog status = ShadowDialog.getLatestDialog();
        assertEquals("你在「春节结伴出游季」已发起1个结伴", ((TextView) status.findViewById(R.id.tv2)).getText().toString());
        assertEquals("查看活动", ((TextView) status.findViewById(R.id.tvLook)).getText().toString());
        status.dismiss();
        controller.pause().stop().destroy();
    }
}
