/*
 * Walks the app's start as a user does, using LastminuteRunner against the replacement server: the
 * permission answer, the splash, the guide on a first run, then the main screen's tabs.
 * startToMain returns whichever activity the splash or guide leads to. The checks compare shown
 * texts with values read from the server store, so they follow its data. The guide test marks the
 * app as run between two launches, and the denial test expects a toast, a finishing splash and no
 * started activity.
 */
package com.torbelio.android.lastminute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.activity.splash.SplashGuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import stubs.backend.BackendServer;

/** The lastminute start as a user goes through it: permissions, splash, first-run guide, the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteStartTest {

    private final BackendServer server = BackendServer.start();
    private final LastminuteRunner runner = new LastminuteRunner();

    @After
    public void tearDown() {
        runner.close();
        server.stop();
    }

    private Activity startToMain() {
        runner.launch(true);
        Activity screen = runner.follow(10000);
        if (screen instanceof SplashGuideActivity) {
            ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vpContent)).setCurrentItem(3, false);
            // A condition that is always false gives the looper 200 ms between the page turn and
            // the click.
            LastminuteRunner.waitFor(() -> false, 200);
            screen.findViewById(R.id.mBtnStart).performClick();
            screen = runner.follow(5000);
        }
        return screen;
    }

    /**
     * Matches only the whole trimmed text of a shown TextView, not a substring.
     */
    private static boolean shows(Activity activity, String text) {
        return LastminuteRunner.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void startReachesTheHomeTabWithTheServersHome() {
        Activity main = startToMain();
        assertTrue(main instanceof MainActivity);
        String hint = server.store().object("lastminute_home").getString("search_hint");
        String category = server.store().list("categories").get(0).getString("name");
        // Both the search hint and the first category's name must appear within 10 s.
        assertTrue(LastminuteRunner.waitFor(() -> shows(main, hint) && shows(main, category), 10000));
    }

    @Test
    public void eachTabOpensWithItsData() {
        Activity main = startToMain();
        // The second tab must show the continent of the store's first country.
        main.findViewById(R.id.llCateLayout).performClick();
        String continent = server.store().list("countries").get(0).getString("continent");
        assertTrue(LastminuteRunner.waitFor(() -> shows(main, continent), 10000));
        main.findViewById(R.id.llMyLayout).performClick();
        // The My tab is expected to show the login tip string.
        assertTrue(LastminuteRunner.waitFor(() -> shows(main, main.getString(R.string.user_login_tip)), 5000));
        main.findViewById(R.id.llHomeLayout).performClick();
        assertTrue(main.findViewById(R.id.llHomeLayout).isSelected());
    }

    @Test
    public void onlyTheFirstRunShowsTheGuide() {
        runner.launch(true);
        assertTrue(runner.follow(10000) instanceof SplashGuideActivity);
        // launch closes the earlier screens first, so the second run starts a fresh splash that
        // must skip the guide.
        QyerApplication.getDataManager().saveAppHasRunned();
        runner.launch(true);
        assertTrue(runner.follow(10000) instanceof MainActivity);
    }

    @Test
    public void aDeniedPermissionClosesTheApp() {
        // launch(false) answers all three permissions as denied and grants none of them.
        Activity splash = runner.launch(false);
        assertTrue(splash.isFinishing());
        assertEquals(splash.getString(R.string.toast_please_grant_permissons), ShadowToast.getTextOfLatestToast());
        // The looper gets 4 s after the denial, so any delayed start of another activity would be
        // recorded before the check.
        LastminuteRunner.waitFor(() -> false, 4000);
        assertFalse(shadowOf(splash).peekNextStartedActivity() != null);
    }
}
