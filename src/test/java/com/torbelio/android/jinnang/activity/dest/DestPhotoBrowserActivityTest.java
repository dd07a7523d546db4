/*
 * Drives the country photo flow under Robolectric against a stub backend that each test starts and
 * stops. A bare host activity launches the photo wall, and the wall is built from the intent that
 * launch recorded. The test waits for the server's photos to load, then taps the second one. It
 * builds the browser from the next recorded intent and checks the pager and the title counter.
 */
package com.torbelio.android.jinnang.activity.dest;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.httptask.HttpApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A country's photo wall (opened as the country page opens it); a tapped photo opens the browser on the server's photos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class DestPhotoBrowserActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        // Signed out here so the requests go as a guest.
        QyerUserManager.getInstance(QaApplication.getContext()).logout(); // a guest, whatever an earlier test left
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pumps the main looper until the condition holds or ten seconds pass. On timeout it returns
     * silently, so a later assertion has to show the failure, which is why the page count is
     * asserted again after waiting on it.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs the callbacks posted to the main thread, which is where loaded data
            // reaches the adapters.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void tappedPhotoOpensTheBrowserWithItsCounter() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DestPhotoAllActivity.startActivity(host, "11", null, "日本", "", HttpApi.URL_GET_COUNTRY_PHOTOS, "");
        DestPhotoAllActivity wall = Robolectric.buildActivity(DestPhotoAllActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> wall.getAdapter().getData().size() == 2);
        RecyclerView rows = wall.getRecyclerView();
        // A RecyclerView only creates view holders once it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = shadowOf(wall).getNextStartedActivity();
        DestPhotoBrowserActivity browser = Robolectric.buildActivity(DestPhotoBrowserActivity.class, next).setup().get();
        ViewPager pager = browser.findViewById(R.id.photoPager);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        // The counter is one-based: current item 1 of 2 pages reads "2/2".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", browser.getTitleBarMidTextView().getText().toString());
    }
}
