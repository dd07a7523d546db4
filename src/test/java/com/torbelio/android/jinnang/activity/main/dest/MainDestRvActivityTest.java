/*
 * Robolectric tests that open CountryDetailActivity for country "11", tap its hot city 大阪, and
 * check the MainDestRvActivity that the tap launches. A BackendServer is started for each test.
 * tearDown also logs out, so one test's sign-in does not carry into the next. The helpers lay the
 * window out again before every text search. The imported waitFor polls until the text fed by the
 * server appears. One test checks that the city page shows the guide heading and the city name.
 * The other signs in and checks that tapping the bottom bar tags the media editor's topic with the
 * city.
 */
package com.torbelio.android.jinnang.activity.main.dest;

import com.torbelio.android.AccountSignIn;
import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.camera.framework.MediaEditor;
import com.torbelio.android.jinnang.activity.dest.CountryDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.backend.BackendServer;

/** A hot city on a country's page opens the destination page (MainDestRvActivity) on that city's guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class MainDestRvActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        // Sign-in state is held by QyerUserManager, outside any activity, so it is cleared before
        // the server goes.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /**
     * Re-measures and re-lays out on every call, so views added since the last lookup have a size
     * before find runs.
     */
    private static View shown(View page, String text) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 12000);
        return find(page, text);
    }

    private static View find(View view, String text) {
        // isShown needs the view and all its ancestors to be visible, so a hidden copy of the same
        // text is skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The destination page of the country page's hot city 大阪, as a tap on it opens it. */
    private static ActivityController<MainDestRvActivity> openOsaka(ActivityController<CountryDetailActivity> country) {
        View page = country.get().getWindow().getDecorView();
        waitFor(() -> shown(page, "大阪") != null);
        // Looks the view up again, because the lambda's result is not kept.
        View row = shown(page, "大阪");
        // Climbs to the RecyclerView's direct child, the row view, which is the one the click is
        // performed on.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(country.get()).getNextStartedActivity();
        assertEquals(MainDestRvActivity.class.getName(), next.getComponent().getClassName());
        // Checks that the intent resolves to a declared activity, not just that it names the
        // class.
        assertNotNull(country.get().getPackageManager().resolveActivity(next, 0));
        return Robolectric.buildActivity(MainDestRvActivity.class, next).setup();
    }

    @Test
    public void theCitysBottomBarNamesTheCityAndTagsANoteWithIt() {
        // Signs in a test account before any screen is built.
        AccountSignIn.signIn("小王去旅行", "wang2024");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity only records the intent on host; the next line builds the real screen from
        // it.
        CountryDetailActivity.startActivity(host, "11");
        ActivityController<CountryDetailActivity> country =
                Robolectric.buildActivity(CountryDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ActivityController<MainDestRvActivity> dest = openOsaka(country);
        View page = dest.get().getWindow().getDecorView();
        // The bar invites to share about the city, by name, whether or not the user has posted there.
        waitFor(() -> shown(page, "分享更多大阪的新发现") != null || shown(page, "去过大阪？晒一晒你的旅行") != null);
        View bar = shown(page, "分享更多大阪的新发现") != null ? shown(page, "分享更多大阪的新发现") : shown(page, "去过大阪？晒一晒你的旅行");

        bar.performClick();
        // The tap leaves the chosen topics on the MediaEditor singleton, and the first one must be
        // the city.
        List<SearchUgcItem> tags = MediaEditor.getSingleInstance().getTopic();
        assertEquals("大阪", tags.get(0).getName());
        // Resets the singleton's topic so later tests do not inherit it.
        MediaEditor.getSingleInstance().setTopic(null);
        // Destroys the city page first, then the country page that opened it.
        dest.pause().stop().destroy();
        country.pause().stop().destroy();
    }

    @Test
    public void countrysHotCityOpensTheCitysDestinationPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CountryDetailActivity.startActivity(host, "11");
        ActivityController<CountryDetailActivity> country =
                Robolectric.buildActivity(CountryDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ActivityController<MainDestRvActivity> dest = openOsaka(country);
        View destPage = dest.get().getWindow().getDecorView();
        // The guide heading and the city name must be shown at the same time for the wait to end.
        waitFor(() -> shown(destPage, "玩乐攻略") != null && shown(destPage, "大阪") != null);
        dest.pause().stop().destroy();
        country.pause().stop().destroy();
    }
}
