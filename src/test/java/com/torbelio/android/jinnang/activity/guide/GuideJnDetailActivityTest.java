/*
 * Tests the guide detail screen against a stub backend. The screen is started through its own
 * launcher with guide id 301. The test waits until the intro text arrives, then checks the intro
 * and the download count. Next it finds the ListView that holds the intro, lays it out, and clicks
 * a related guide's row, expecting the detail screen again with that guide's id. It also checks
 * that the list has a footer.
 */
package com.torbelio.android.jinnang.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelio.android.guide.offline.GuideManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.backend.BackendServer;

/** The app's guide page: the guide and its related guides from the server; a related guide opens its own page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class GuideJnDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        // Resets the shared GuideManager so the next test does not inherit this test's guide
        // state.
        GuideManager.releaseInstance();
        server.stop();
    }

    @Test
    public void showsTheGuideAndOpensARelatedOne() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher takes a numeric id, but the next screen's intent carries it as the string
        // extra "jnId", as the assertion near the end shows.
        GuideJnDetailActivity.startActivity(caller, 301);
        ActivityController<GuideJnDetailActivity> controller = Robolectric.buildActivity(GuideJnDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        GuideJnDetailActivity detail = controller.get();
        TextView intro = detail.findViewById(R.id.tvJnIntro);
        long end = System.currentTimeMillis() + 10000;
        // An empty intro means the server response has not been applied yet. The test polls for up
        // to 10 real seconds, advancing looper time 100 ms per step.
        while (intro.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("东京的交通、美食、购物与住宿。", intro.getText().toString());
        assertEquals("下载次数：12800", ((TextView) detail.findViewById(R.id.tvDownloadCount)).getText().toString());

        View parent = intro;
        // The intro sits inside the list, so climbing its parents reaches the ListView that also
        // holds the related guides.
        while (!(parent instanceof ListView)) {
            parent = (View) parent.getParent();
        }
        ListView list = (ListView) parent;
        list.measure(0, 0);
        // Layout is needed so the list creates its child views before they are looked up.
        list.layout(0, 0, 1080, 4000);
        // findViewById returns the first fivCover in the tree. Its parent is taken as the first
        // related guide's row.
        View row = list.findViewById(R.id.fivCover);
        View related = (View) row.getParent();
        assertEquals("日本", ((TextView) related.findViewById(R.id.tvName)).getText().toString());
        related.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(GuideJnDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("jnId"));
        // The footer count is read after the click to confirm that the list carries at least one
        // footer view.
        assertTrue(list.getFooterViewsCount() > 0);
        controller.pause().stop().destroy();
    }
}
