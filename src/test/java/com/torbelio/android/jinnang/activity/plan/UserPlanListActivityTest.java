/*
 * Opens UserPlanListActivity from the intent that startActivityByUserTa fires for user 1001, then
 * waits on the main looper until the ListView's adapter holds the rows. It lays the list out by
 * hand so its rows exist as child views, and checks the title and info text of two rows. Last, it
 * checks that a click on the second row starts PlanDetailActivity with that plan's URL. Before
 * each test ButterKnifeClicks is enabled and the BackendServer started; the server is stopped
 * after.
 */
package com.torbelio.android.jinnang.activity.plan;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Another user's travel plans, as the user page opens them: the plans the server keeps for that user, each opening its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UserPlanListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for at most five seconds of wall-clock time, running the queued main-looper work on
     * each round. When time runs out, the final assert fails the test instead of letting the loop
     * go on forever.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle() runs everything queued on the main looper; the yield lets other threads run
            // between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void listsTheUsersPlansAndOpensOne() {
        Activity userPage = Robolectric.buildActivity(Activity.class).setup().get();
        UserPlanListActivity.startActivityByUserTa(userPage, "1001");
        Intent intent = shadowOf(userPage).getNextStartedActivity();
        UserPlanListActivity plans = Robolectric.buildActivity(UserPlanListActivity.class, intent).setup().get();

        // Found by walking the view tree, so the lookup does not depend on a view id.
        ListView list = findList(plans);
        // Two plans and the space at the list's end.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Nothing lays the list out here on its own; measuring it and laying it out over a
        // 1080×4000 area makes the adapter create row views, so that getChildAt(0) and
        // getChildAt(1) are not null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("京都赏枫五日", ((TextView) list.getChildAt(0).findViewById(R.id.btvPlanTitle)).getText().toString());
        assertEquals("10天  雷克雅未克-维克-阿克雷里", ((TextView) list.getChildAt(1).findViewById(R.id.srtvPlanInfo)).getText().toString());

        // The row view itself is clicked, so the row's own click handling must start the plan
        // page.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(plans).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Only the path end is checked: the second row is plan 7002.
        assertTrue(opened.getStringExtra("url").endsWith("/m/plan/7002"));
    }

    private static ListView findList(Activity activity) {
        return findList(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first ListView met in child order, or null if the tree
     * has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
