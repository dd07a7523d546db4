/*
 * Tests the paths by which a guide link opens an offline guide, against a stub backend.
 * downloadBangkok fetches a city's guide list, initializes the shared GuideManager, and downloads
 * the first guide. Each stage waits on the previous one through idleUntil. The tests then enter
 * GuideOpenActivity three ways: from a WeChat message through the deep-link screen, from a cold
 * start after the manager is released, and with the downloaded file deleted. The helper next pops
 * each started intent and checks its target before building that screen. GuideManager is released
 * after every test.
 */
package com.torbelio.android.jinnang.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.ixletro.R;
import com.ixletro.http.JoyHttp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.torbelio.android.guide.bean.dest.CityJnList;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.city.api.CityGuideApiService;
import com.torbelio.android.guide.offline.GuideJnDownloader;
import com.torbelio.android.guide.offline.GuideManager;
import com.torbelio.android.guide.offline.JnDownloadInfo;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.launcher.DeepLinksActivity;
import com.torbelio.android.jinnang.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A guide link (from WeChat or the system) opens the downloaded guide in the offline reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class GuideOpenActivityTest {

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
     * Work here finishes on background threads as well as the main looper. Each pass runs the
     * looper's due tasks and yields to other threads, until the condition holds or 10 real seconds
     * pass. The final assert fails with "timed out" instead of letting the caller fail later on
     * missing data.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The Bangkok guide of its city page, downloaded as the guide pages download it. */
    public static JnInfoJson downloadBangkok() {
        // Lambdas can only capture effectively final locals, so single-slot arrays carry results
        // out of the callbacks.
        final CityJnList[] guides = new CityJnList[1];
        // The request is for city "55" with "12" as its second argument. The guide opened later is
        // taken as the first entry of that list.
        JoyHttp.getLauncher().launchRefreshOnly(new CityGuideApiService().createCityJnRequest("55", "12"))
                .subscribe(result -> guides[0] = result);
        idleUntil(() -> guides[0] != null);
        JnInfoJson bangkok = guides[0].getCityJnList().get(0);
        // state[0] is set when the manager's init succeeds, and state[1] when the download
        // completes. Failure callbacks set nothing, so a failure shows up as an idleUntil timeout.
        final boolean[] state = new boolean[2];
        GuideManager manager = QaApplication.getGuideManager();
        manager.asyncInit(new GuideManager.JnInitListener() {
            public void onJnInitPre() {
            }

            public void onJnInitSuccess(GuideManager m) {
                state[0] = true;
            }

            public void onJnInitFailed() {
            }
        });
        // The download is started only after init has succeeded.
        idleUntil(() -> state[0]);
        manager.startDownload(bangkok, new GuideJnDownloader.JnDownloadListener() {
            public void onPre(JnDownloadInfo info, int progress, boolean wait) {
            }

            public void onStart(JnDownloadInfo info, int progress) {
            }

            public void onProgressUpdate(JnDownloadInfo info, int progress) {
            }

            public void onCancelled(JnDownloadInfo info) {
            }

            public void onCompleted(JnDownloadInfo info) {
                state[1] = true;
            }

            public void onError(JnDownloadInfo info, int errorType) {
            }
        });
        idleUntil(() -> state[1]);
        return bangkok;
    }

    /**
     * Consumes the next intent started by from and asserts its target class. The returned
     * controller has not been created yet, so the caller chooses how far to drive it.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    @Test
    public void weChatGuideMessageOpensTheDownloadedGuide() {
        JnInfoJson bangkok = downloadBangkok();

        ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class).setup();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        // The link carries the guide's id in its path and city 55 as the cityid query parameter.
        req.message.messageExt = "qyer4guide://guide/" + bangkok.getJnId() + "?cityid=55";
        wx.get().onReq(req);

        // The WeChat entry screen forwards the exact message text as the deep-link screen's intent
        // data.
        ActivityController<DeepLinksActivity> link = next(wx.get(), DeepLinksActivity.class).setup();
        assertEquals(Uri.parse(req.message.messageExt), link.get().getIntent().getData());
        // The deep-link screen finishes itself once it has routed the link.
        assertTrue(link.get().isFinishing());
        ActivityController<GuideOpenActivity> open = next(link.get(), GuideOpenActivity.class).setup();
        // The query's cityid reaches the open screen as the "data01" extra.
        assertEquals("55", open.get().getIntent().getStringExtra("data01"));
        ActivityController<GuideJnReaderActivity> reader = next(open.get(), GuideJnReaderActivity.class).setup();
        // The open screen is finishing only after it is paused, once the reader has started.
        open.pause();
        assertTrue(open.get().isFinishing());

        WebView page = (WebView) reader.get().getContentView();
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("曼谷锦囊"));
        assertEquals("曼谷", reader.get().getTitleTextView().getText().toString());
        // Controllers are torn down from the newest screen back to the oldest.
        reader.pause().stop().destroy();
        open.stop().destroy();
        link.pause().stop().destroy();
        wx.pause().stop().destroy();
    }

    @Test
    public void guideLinkOnAColdStartOpensTheGuideDownloadedBefore() {
        JnInfoJson bangkok = downloadBangkok();
        // The process ends; the link is the first thing the next start opens.
        GuideManager.releaseInstance();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes the id as a string and "55" as the city.
        GuideOpenActivity.startActivity(caller, String.valueOf(bangkok.getJnId()), "55");
        ActivityController<GuideOpenActivity> open = next(caller, GuideOpenActivity.class).setup();
        // The released manager has to be initialized again asynchronously, so the reader starts
        // later. peek leaves the intent in place for next to consume.
        idleUntil(() -> shadowOf(open.get()).peekNextStartedActivity() != null);
        ActivityController<GuideJnReaderActivity> reader = next(open.get(), GuideJnReaderActivity.class).setup();
        assertEquals("曼谷", reader.get().getTitleTextView().getText().toString());
        reader.pause().stop().destroy();
        open.pause().stop().destroy();
    }

    @Test
    public void guideWhoseFileIsGoneIsDeletedFromTheDialog() {
        JnInfoJson bangkok = downloadBangkok();
        GuideManager manager = QaApplication.getGuideManager();
        // Removes only the downloaded file, so the manager still holds the guide's download
        // record.
        assertTrue(manager.getJnDownloadedFile(manager.getJnDownloadInfoById(bangkok.getJnId())).delete());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // No city is given for this start.
        GuideOpenActivity.startActivity(caller, String.valueOf(bangkok.getJnId()), null);
        ActivityController<GuideOpenActivity> open = next(caller, GuideOpenActivity.class).setup();
        // With the file gone, no reader starts. The screen shows a dialog instead.
        assertNull(shadowOf(open.get()).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog finishes the screen and removes the guide's record, as the next
        // two asserts show.
        dialog.findViewById(R.id.tvConfirm).performClick();

        assertTrue(open.get().isFinishing());
        assertNull(manager.getJnDownloadInfoById(bangkok.getJnId()));
        open.pause().stop().destroy();
    }
}
