/*
 * Checks the city guide list opened from a city page. After the server answers, the list holds a
 * row of the city's own guides, a "相关锦囊" title, and then one row per country guide. Clicking a
 * guide starts the online guide with its id as an extra, while the title row starts nothing. The
 * test starts the page through its own startActivity, waits for three adapter items, then lays the
 * list out so its child views exist.
 */
package com.torbelio.android.guide.city.ui;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.guide.R;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** A city's guides, as a city page opens them: the city's own in one row, then its country's, each opening its online guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CityGuideRvActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Enabled before the server starts and before any page is built.
        ButterKnifeClicks.enable();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheCityGuidesThenTheCountryGuidesAndOpensOne() {
        Activity city = Robolectric.buildActivity(Activity.class).setup().get();
        CityGuideRvActivity.startActivity(city, "101", "11");
        Intent intent = shadowOf(city).getNextStartedActivity();
        CityGuideRvActivity guides = Robolectric.buildActivity(CityGuideRvActivity.class, intent).setup().get();
        RecyclerView list = guides.getRecyclerView();
        long end = System.currentTimeMillis() + 10000;
        // Three items: the city row, the title and the one country guide. Yielding gives the
        // background request thread a turn between idles. The loop gives up after 10 s, and the
        // later asserts then fail.
        while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // A RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return nothing without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // The first item holds one view per city guide inside llGuides; there is one here, Tokyo.
        ViewGroup cityRow = list.getChildAt(0).findViewById(R.id.llGuides);
        assertEquals(1, cityRow.getChildCount());
        assertEquals("东京", ((TextView) cityRow.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("相关锦囊", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("日本", ((TextView) list.getChildAt(2).findViewById(R.id.tvName)).getText().toString());

        list.getChildAt(1).performClick();
        assertNull("a title opens nothing", shadowOf(guides).getNextStartedActivity());
        list.getChildAt(2).performClick();
        Intent online = shadowOf(guides).getNextStartedActivity();
        assertEquals(GuideOnlineActivity.class.getName(), online.getComponent().getClassName());
        // The country guide's id is 302, while the city guide clicked below has id 301.
        assertEquals("302", online.getStringExtra("id"));

        cityRow.getChildAt(0).performClick();
        assertEquals("301", shadowOf(guides).getNextStartedActivity().getStringExtra("id"));
    }
}
