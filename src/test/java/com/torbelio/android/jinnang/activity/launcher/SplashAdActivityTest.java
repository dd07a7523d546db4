/*
 * Covers two splash screens. For the ad splash, a shared helper calls
 * SplashAdActivity.startActivity with a local image URL, an ad or null, and a final argument of 2,
 * then builds the page from the captured intent. One test advances the main looper's clock and the
 * other taps the ad view. The image splash is opened from its own starter and left through its
 * start button. In every case the page must be finishing, with MainActivity as the next screen it
 * started.
 */
package com.torbelio.android.jinnang.activity.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The splash ad shows its picture, counts down and opens the main screen; a tap on the ad hands the ad on to it; the image splash starts the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
    }

    private SplashAdActivity open(QyerBaseAd ad) {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdActivity.startActivity(splash, splash.getIntent(), "http://127.0.0.1/ad.png", null, ad, 2);
        // The host's shadow holds the intent the starter recorded; the page is built from that
        // intent, so it sees the same extras the starter put in.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
    }

    @Test
    public void theAdCountsDownThenOpensTheMainScreen() {
        SplashAdActivity page = open(null);
        // With a null ad the ad mark stays invisible. In the tap test, an ad with setAds(true)
        // makes the mark visible.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ivAdMark).getVisibility());
        // Advances the looper's virtual clock by 2.4 seconds, so every delayed step scheduled
        // within that window runs without real waiting. The finish and the start of the main
        // screen must both have happened by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOnTheAdOpensTheMainScreenWithTheAd() {
        QyerBaseAd ad = new QyerBaseAd();
        ad.setAds(true);
        ad.setUrl("http://127.0.0.1/deal/1.html");
        SplashAdActivity page = open(ad);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivAdMark).getVisibility());
        // The tap goes to the ad image view, not the countdown, and must both start the main
        // screen and finish the splash.
        page.findViewById(R.id.aiv_ad).performClick();
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The tapped ad reaches the main screen as a parcelable extra under "main_ad". Matching
        // its URL shows that the ad's content made the trip.
        QyerBaseAd handed = main.getParcelableExtra("main_ad");
        assertEquals("http://127.0.0.1/deal/1.html", handed.getUrl());
        assertTrue(page.isFinishing());
    }

    /** SplashImageActivity, which no first-commit caller opens, from its start method. */
    @Test
    public void theImageSplashsStartButtonOpensTheMainScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SplashImageActivity.startActivity(caller);
        // The intent the starter recorded on the caller's shadow is used directly to build the
        // page.
        SplashImageActivity page = Robolectric.buildActivity(SplashImageActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.tvStart).performClick();
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
