/*
 * Tests ArticleListActivity, the ListView-based thread list for a keyword, against the stub
 * backend. It checks the three thread titles the server returns, the forum bar's label for the
 * keyword, and that a tapped row opens ArticleDetailActivity with that thread's URL. Titles are
 * read from the adapter's data, not from the rendered rows.
 */
package com.torbelio.android.jinnang.activity.search;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;

/** The list of a keyword's forum threads: the server's threads, the bar of the forum the keyword names, a tapped thread's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class ArticleListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added, so
     * the wrapped ExAdapter is unwrapped before its data is read.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<?> rows = ((ExAdapter<?>) adapter).getData();
        // Data that is still null counts as no rows, so polling before the first response yields
        // an empty list instead of throwing.
        for (Object row : rows == null ? new ArrayList<>() : rows) {
            titles.add(((BbsPhotoArticleItem) row).getTitle());
        }
        return titles;
    }

    @Test
    public void keywordsThreadsListedWithTheForumBarAndATappedOneOpens() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleListActivity.startActivity(caller, "日本");
        ArticleListActivity posts = Robolectric.buildActivity(ArticleListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView list = posts.getListView();
        waitFor(() -> titles(list).size() == 3);
        assertEquals(Arrays.asList("日本关西十日自由行全攻略", "找东京跨年结伴", "转让大阪环球影城门票两张"), titles(list));
        assertEquals("日本 版块", ((TextView) posts.findViewById(R.id.tvFourmName)).getText().toString());

        // Lays the list out at a fixed size so its adapter can bind rows against a sized parent.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position header count + 1 in the wrapping adapter is data index 1, the second thread
        // ("找东京跨年结伴"). getView builds that row and performClick fires only the row's own click
        // listener, so the opened page comes from a listener the adapter set on the row.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
        Intent page = shadowOf(posts).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/bbs/thread-4004.html", page.getStringExtra("url"));
    }
}
