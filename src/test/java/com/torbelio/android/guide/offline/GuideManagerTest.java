/*
 * Checks offline guides through GuideManager. A guide fetched from the city guide request is
 * downloaded, listed on the user's guide page and then deleted, which also removes its file. A
 * second test deletes the manager's database and expects the download to be found again. The
 * helpers run in a fixed order: fetch the guide, initialise the manager, then download. Each
 * helper waits on the main looper for its callback.
 */
package com.torbelio.android.guide.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.http.JoyHttp;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.bean.dest.CityJnList;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.city.api.CityGuideApiService;
import com.torbelio.android.guide.user.GuideJnRvForUserActivity;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Offline guides: a downloaded guide is listed among the user's guides until it is deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class GuideManagerTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        GuideManager.releaseInstance();
        server.stop();
    }

    /**
     * Polls until done is true or 10 s pass, idling the main looper and yielding to background
     * threads, and then asserts once.
     */
    private static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Fetches the guides for city "55" in country "12" and takes the first city guide.
     */
    private static JnInfoJson bangkokGuide() {
        final CityJnList[] guides = new CityJnList[1];
        JoyHttp.getLauncher().launchRefreshOnly(new CityGuideApiService().createCityJnRequest("55", "12"))
                .subscribe(result -> guides[0] = result);
        idleUntil(() -> guides[0] != null);
        return guides[0].getCityJnList().get(0);
    }

    /**
     * Only a successful initialisation ends the wait; if initialisation fails, idleUntil times
     * out.
     */
    private static GuideManager initedManager() {
        GuideManager manager = QaApplication.getGuideManager();
        final boolean[] inited = new boolean[1];
        manager.asyncInit(new GuideManager.JnInitListener() {
            public void onJnInitPre() {
            }

            public void onJnInitSuccess(GuideManager m) {
                inited[0] = true;
            }

            public void onJnInitFailed() {
            }
        });
        idleUntil(() -> inited[0]);
        return manager;
    }

    /**
     * startDownload must accept the request by returning true. Only onCompleted ends the wait, so
     * a download that errors or is cancelled times out instead.
     */
    private static JnDownloadInfo download(GuideManager manager, JnInfoJson guide) {
        final JnDownloadInfo[] completed = new JnDownloadInfo[1];
        assertTrue(manager.startDownload(guide, new GuideJnDownloader.JnDownloadListener() {
            public void onPre(JnDownloadInfo info, int progress, boolean wait) {
            }

            public void onStart(JnDownloadInfo info, int progress) {
            }

            public void onProgressUpdate(JnDownloadInfo info, int progress) {
            }

            public void onCancelled(JnDownloadInfo info) {
            }

            public void onCompleted(JnDownloadInfo info) {
                completed[0] = info;
            }

            public void onError(JnDownloadInfo info, int errorType) {
            }
        }));
        idleUntil(() -> completed[0] != null);
        return completed[0];
    }

    @Test
    public void downloadedGuideIsListedForTheUserUntilDeleted() {
        JnInfoJson bangkok = bangkokGuide();
        GuideManager manager = initedManager();
        JnDownloadInfo completed = download(manager, bangkok);
        // A completed download reports progress 100.
        assertEquals(100, completed.getProgress());
        assertTrue(completed.isDownloaded());

        Activity collections = Robolectric.buildActivity(Activity.class).setup().get();
        GuideJnRvForUserActivity.startActivity(collections);
        GuideJnRvForUserActivity mine = Robolectric.buildActivity(GuideJnRvForUserActivity.class,
                shadowOf(collections).getNextStartedActivity()).setup().get();
        // The page's content view is the RecyclerView of the user's guides; it is laid out so its
        // first row exists.
        RecyclerView list = (RecyclerView) mine.getContentView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("曼谷", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        // The downloaded file lives at jn/Bangkok.zip inside the app's external "guide" files
        // directory.
        File zip = new File(QaApplication.getContext().getExternalFilesDir("guide"), "jn/Bangkok.zip");
        assertTrue(zip.isFile());
        // Deleting by guide id removes both the zip file and the entry from the downloaded list.
        manager.deleteJnDownloadInfoByJnId(bangkok.getJnId());
        assertFalse(zip.exists());
        assertTrue(manager.getJnDownloadedLocalList().isEmpty());
    }

    @Test
    public void withoutItsDatabaseTheManagerFindsTheDownloadsAgainFromTheirRecords() {
        JnInfoJson bangkok = bangkokGuide();
        download(initedManager(), bangkok);
        // The manager is released before its database is deleted. deleteDatabase returning true
        // shows that the database file existed.
        GuideManager.releaseInstance();
        assertTrue(QaApplication.getContext().deleteDatabase("guide_jn_download.db"));

        // With no database, the freshly initialised manager still lists the guide with its id and
        // Chinese name.
        List<JnDownloadInfo> found = initedManager().getJnDownloadedLocalList();
        assertEquals(1, found.size());
        assertEquals(bangkok.getJnId(), found.get(0).getJnId());
        assertEquals("曼谷", found.get(0).getNameCn());
    }
}
