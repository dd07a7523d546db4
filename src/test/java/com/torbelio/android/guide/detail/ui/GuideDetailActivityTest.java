/*
 * Checks a guide's detail page. Once started with a guide id, the page loads the guide's intro and
 * title and lists its related guides. A related guide's read button opens that guide online. The
 * page also downloads the guide itself, and the test waits until the guide manager reports id 301
 * as downloaded. tearDown releases the guide manager before stopping the server.
 */
package com.torbelio.android.guide.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.guide.R;
import com.torbelio.android.guide.offline.GuideManager;
import com.torbelio.android.guide.offline.JnDownloadInfo;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A guide's detail page: the guide and its related guides from the server; a guide not yet on the device downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class GuideDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        // Releases the guide manager before the server it downloaded from is stopped.
        GuideManager.releaseInstance();
        server.stop();
    }

    /**
     * Polls until done is true or 10 s pass, moving the main looper's clock 100 ms per pass and
     * yielding to background threads. It then asserts once, so a timeout fails here.
     */
    private static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void showsTheGuideWithItsRelatedGuidesAndDownloadsIt() {
        // Granted before the page is built, because the page goes on to write the downloaded
        // guide.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GuideDetailActivity.startActivity(caller, 301);
        // The controller is kept so the page can be destroyed once its download has finished.
        ActivityController<GuideDetailActivity> controller = Robolectric.buildActivity(GuideDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        GuideDetailActivity detail = controller.get();
        TextView intro = detail.findViewById(R.id.tvJnIntro);
        // The intro stays empty until the server's answer is shown.
        idleUntil(() -> intro.getText().length() > 0);
        assertEquals("东京的交通、美食、购物与住宿。", intro.getText().toString());
        assertEquals("东京", detail.getTitle().toString());

        RecyclerView list = detail.getRecyclerView();
        list.measure(0, 0);
        // A tall 4000 px layout leaves room for the related guide's row under the guide's header,
        // so findViewById can reach it.
        list.layout(0, 0, 1080, 4000);
        View read = list.findViewById(R.id.tvOnlineRead);
        // The read button's parent is the related guide's row, which holds its name.
        assertEquals("日本", ((TextView) ((View) read.getParent()).findViewById(R.id.tvName)).getText().toString());
        read.performClick();
        Intent online = shadowOf(detail).getNextStartedActivity();
        assertEquals(GuideOnlineActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("302", online.getStringExtra("id"));

        GuideManager manager = QaApplication.getGuideManager();
        // The download runs in the background, so the test waits on the manager's record for id
        // 301 rather than on the page.
        idleUntil(() -> {
            JnDownloadInfo info = manager.getJnDownloadInfoById(301);
            return info != null && info.isDownloaded();
        });
        controller.pause().stop().destroy();
    }
}
