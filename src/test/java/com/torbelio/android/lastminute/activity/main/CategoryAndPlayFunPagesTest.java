/*
 * Mounts the category page and the city fun page as fragments in a bare AppCompatActivity, then
 * waits for their lists to fill from a local BackendServer. The category grid is compared with the
 * store's categories, and a tap on its second cell must open the deal list with a filter whose
 * request carries that category's id as tag. The fun page's first row must name a city with local
 * deals, and a tap on its topic view must open the topic screen.
 */
package com.torbelio.android.lastminute.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.bean.main.HomeCategory;
import com.torbelio.android.lastminute.bean.main.PlayAndFunBean;
import com.torbelio.android.lastminute.request.DealFilterManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The category tab page (a grid of the server's categories) and the city fun page (the cities with local deals). */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class CategoryAndPlayFunPagesTest {

    /**
     * Server and host are built per test instance; tearDown destroys the host before it stops the
     * server, so the pages go first.
     */
    private final BackendServer server = BackendServer.start();
    private final ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        server.stop();
    }

    /**
     * Polls for up to ten seconds of real time, advancing the main looper 100 ms per round, and
     * fails the test if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private void show(Fragment page) {
        // commitNow adds the fragment at once, so its view exists as soon as show returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @Test
    public void theCategoriesAreShownAndATapOpensTheCategorysDeals() {
        CategoryFragment page = new CategoryFragment();
        show(page);
        GridView grid = page.getView().findViewById(R.id.category_gridview);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        // The grid must hold one cell per stored category in the same order, because the second
        // cell is then matched with the second stored entry.
        assertEquals(server.store().list("categories").size(), grid.getAdapter().getCount());
        HomeCategory second = (HomeCategory) grid.getAdapter().getItem(1);
        JSONObject expected = server.store().list("categories").get(1);
        assertEquals(expected.getString("name"), second.getCatename());

        // Position 1 and id 1 tap the second cell.
        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(DealListActivity.class.getName(), opened.getComponent().getClassName());
        // The deal list receives its filters as a serializable extra, and getRequestUrl(1, 10)
        // builds the first request from them, whose params must include tag=<category id>.
        DealFilterManager filters = (DealFilterManager) opened.getSerializableExtra("params_helper");
        assertTrue(filters.getRequestUrl(1, 10).getParams().toString().contains("tag=" + expected.getString("id")));
    }

    @Test
    public void theCitiesWithLocalDealsAreListedAndATapOpensTheirDeals() {
        PlayFunFragment page = new PlayFunFragment();
        show(page);
        ListView list = findList(page.getView());
        // The adapter can still be null before the page's answer arrives, so the null check comes
        // first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        PlayAndFunBean first = (PlayAndFunBean) list.getAdapter().getItem(0);
        assertTrue(first.getTitle().endsWith("玩乐"));
        assertTrue(!first.getIds().isEmpty());

        // measure and layout give the ListView its child rows; without them getChildAt(0) returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(0).findViewById(R.id.topicView).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Depth-first search for the first ListView in the fragment's tree, the view itself first;
     * returns null when there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
