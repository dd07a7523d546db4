package com.torbelio.android.jinnang.activity.main.post;

import com.torbelio.android.AccountSignIn;
import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.main.MainActivityIntentHelper;
import com.torbelio.android.jinnang.manager.user.UserManager;
import com.torbelio.android.jinnang.window.dialog.post.TogetherActionStatusTaskDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The home screen's together tab (Biu伴) tells the signed-in user their part in the tab's together activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class TogetherActionStatusTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        signOut();
    }

    /** Signed out, and the user managers (one for the JVM) made again for this test's app, as HotelDetailActivityTest does. */
    private static void signOut() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
    }

    @After
    public void tearDown() {
        signOut();
        server.stop();
    }

    @Test
    public void theTogetherTabShowsTheUsersTogetherActivityStatus() {
        AccountSignIn.signIn("小王去旅行", "wang2024");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                MainActivityIntentHelper.getIntentByNormal(host)).setup();
        ViewPager pages = main.get().findViewById(R.id.viewpager);
        waitFor(() -> pages.getAdapter() != null && together(pages) >= 0);
        // The tab asks for the status when it becomes visible once its first page named the activity (the pager loads
        // all four tabs at once): the user opens it after that page came.
        waitFor(() -> activityNamed(main.get().getSupportFragmentManager().getFragments()));
        pages.setCurrentItem(together(pages));

        // The user has posted one together note (3001) on the activity's tag.
        // the status dialog among the dialogs shown (another, such as a loading dialog, may come after it)
        waitFor(() -> statusDialog() != null);
        Dialog status = statusDialog();
        assertEquals("你已在「春节结伴出游季」发起1个结伴", ((TextView) status.findViewById(R.id.tv2)).getText().toString());
        assertEquals("发结伴", ((TextView) status.findViewById(R.id.tvNext)).getText().toString());
        status.dismiss();
        main.pause().stop().destroy();
    }

    /** The together status dialog if it shows, else null. */
    private static Dialog statusDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof TogetherActionStatusTaskDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** Whether the together tab's first page has named its activity. */
    private static boolean activityNamed(java.util.List<androidx.fragment.app.Fragment> fragments) {
        for (androidx.fragment.app.Fragment fragment : fragments) {
            if (fragment instanceof MainPostItemFragment && ((MainPostItemFragment) fragment).mTogetherActionId != null
                    || fragment.isAdded() && activityNamed(fragment.getChildFragmentManager().getFragments())) {
                return true;
            }
        }
        return false;
    }

    /** The position of the Biu伴 tab, -1 before the tabs are in. */
    private static int together(ViewPager pages) {
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            if ("Biu伴".contentEquals(pages.getAdapter().getPageTitle(i))) {
                return i;
            }
        }
        return -1;
    }
}
