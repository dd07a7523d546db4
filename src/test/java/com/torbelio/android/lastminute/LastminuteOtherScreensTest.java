/*
 * Opens lastminute screens one at a time under Robolectric against the replacement backend and
 * checks what each one shows or starts. Every screen built here goes through open(), which records
 * its controller so that tearDown can destroy them newest first before it closes the runner and
 * stops the server. Screens reached through a static newInstance, start or launch helper are built
 * from a blank host activity, using the intent that the host recorded as started. The welcome-ad
 * test instead drives the whole launch through LastminuteRunner, passes the guide if it appears,
 * and expects the ad activity to follow the main screen.
 */
package com.torbelio.android.lastminute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.activity.AboutActivity;
import com.torbelio.android.lastminute.activity.DealPicActivity;
import com.torbelio.android.lastminute.activity.main.AdverActivity;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.activity.splash.SplashGuideActivity;
import com.torbelio.android.lastminute.activity.webview.CommonWebviewCacheActivity;
import com.torbelio.android.lastminute.qrcode.DecodeOtherResultActivity;
import com.torbelio.android.lastminute.response.DealDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** The lastminute screens that no page opens (each through its own start) and the home's welcome ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteOtherScreensTest {

    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own server, runner and
     * list of opened screens.
     */
    private final BackendServer server = BackendServer.start();
    private final LastminuteRunner runner = new LastminuteRunner();
    /**
     * Holds only the screens built by open(); the runner tracks and closes its own screens
     * separately.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Goes in reverse so that screens built from a host are destroyed before that host.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        runner.close();
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views can be queried at
     * once; host() passes a null intent.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * A bare activity that serves only as the context for the screens' start helpers, and whose
     * shadow records the intents those helpers start.
     */
    private Activity host() {
        return open(Activity.class, null);
    }

    /**
     * Searches depth first and returns the first WebView in child order, or null if there is none;
     * a view that is not a ViewGroup ends the loop at once.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aboutShowsTheAppVersion() {
        AboutActivity about = open(AboutActivity.class, AboutActivity.newInstance(host()));
        String info = ((TextView) about.findViewById(R.id.mTvAboutInfo)).getText().toString();
        // The text is passed as the failure message, so a failing run prints what the about screen
        // showed.
        assertTrue(info, info.contains(QyerApplication.getVersionName()));
    }

    @Test
    public void thePicturesPageShowsItsPages() {
        DealPicActivity pictures = open(DealPicActivity.class, DealPicActivity.newInstance(host(), new DealDetail()));
        // The test expects five pages even though the DealDetail it passes is empty.
        assertEquals(5, ((android.support.v4.view.ViewPager) pictures.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void thePicturesPageTurnsToItsThirdPage() {
        DealPicActivity pictures = open(DealPicActivity.class, DealPicActivity.newInstance(host(), new DealDetail()));
        android.support.v4.view.ViewPager pager = pictures.findViewById(R.id.pager);
        // Passing false jumps to the page without an animation; ViewPager keeps one page on each
        // side of the current one by default, so pages 1, 2 and 3 give three children.
        pager.setCurrentItem(2, false);
        assertEquals(3, pager.getChildCount());
    }

    @Test
    public void theCachedWebPageLoadsItsAddress() {
        Activity host = host();
        String url = "http://m.travelsite.example/lastminute/deal/1";
        // start() only records the intent on the host; the next line builds the activity from that
        // intent.
        CommonWebviewCacheActivity.start(host, url);
        CommonWebviewCacheActivity page = open(CommonWebviewCacheActivity.class, shadowOf(host).getNextStartedActivity());
        WebView web = webView(page.getWindow().getDecorView());
        // The load is checked through the shadow's last loaded URL, polled for up to 3 seconds
        // while the looper runs.
        assertTrue(LastminuteRunner.waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()), 3000));
    }

    @Test
    public void theScanResultPageShowsItsTitle() {
        Activity host = host();
        DecodeOtherResultActivity.launch(host);
        DecodeOtherResultActivity result = open(DecodeOtherResultActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(LastminuteRunner.visibleTexts(result.getWindow().getDecorView()).contains("扫描结果"));
    }

    @Test
    public void theHomesWelcomeAdShowsOverTheMainScreenAndOpensItsLink() {
        JSONObject ad = new JSONObject();
        ad.put("cover", "http://img.travelsite.example/ad.jpg");
        ad.put("url", "http://m.travelsite.example/lastminute/deal/1");
        ad.put("md5", "ad1");
        // The ad with its cover, url and md5 fields joins the store's welcome_ads list before
        // launch, so the app can fetch it during start.
        server.store().add("welcome_ads", ad);
        runner.launch(true);
        Activity screen = runner.follow(10000);
        // The guide appears only on a first run; the test jumps to page index 3 and then clicks
        // mBtnStart.
        if (screen instanceof SplashGuideActivity) {
            ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vpContent)).setCurrentItem(3, false);
            // A condition that is always false makes this a plain 200 ms run of the looper; the
            // result is ignored.
            LastminuteRunner.waitFor(() -> false, 200);
            screen.findViewById(R.id.mBtnStart).performClick();
            screen = runner.follow(5000);
        }
        assertTrue(screen instanceof MainActivity);
        // A second follow expects the main screen itself to start the ad activity.
        Activity adver = runner.follow(10000);
        assertTrue(adver instanceof AdverActivity);
        assertEquals(ad.getString("cover"), adver.getIntent().getStringExtra("cover"));
        adver.findViewById(R.id.ivAdv).performClick();
        assertTrue(adver.isFinishing());
        // Clicking the image must both finish the ad and start some activity; which one is not
        // checked.
        assertTrue(shadowOf(adver).getNextStartedActivity() != null);
    }
}
