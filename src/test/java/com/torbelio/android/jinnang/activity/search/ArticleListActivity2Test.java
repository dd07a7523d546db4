/*
 * Covers the country page's "all posts" list, ArticleListActivity2, started with a country name
 * and a "country_detail" source against the stub backend. One test walks the screen in order. It
 * checks the first page of thread titles, then the forum bar's label and the forum screen its tap
 * opens with a forumId. It then switches to digest-only, which reloads the list to one thread, and
 * taps that thread, which opens its page at a URL under server.baseUrl().
 * ButterKnifeClicks.enable() runs before the backend starts and before any activity is built.
 */
package com.torbelio.android.jinnang.activity.search;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.BbsForumActivity;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.bean.post.PostBbsArticleItem;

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

/** A country page's "all posts" list: the threads about the country, its forum's bar, the digest-only switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class ArticleListActivity2Test {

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
     * Returns an empty list while the RecyclerView has no adapter yet, so waitFor can poll it
     * before the first load. Every data row is cast to PostBbsArticleItem.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (Object row : ((BaseRvAdapter<?, ?>) list.getAdapter()).getData()) {
                titles.add(((PostBbsArticleItem) row).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void countrysPostsListTheirThreadsWithTheForumBarAndNarrowToDigests() {
        Activity country = Robolectric.buildActivity(Activity.class).setup().get();
        // As the country page's "more" of its notes opens it.
        ArticleListActivity2.startActivity(country, "日本", "", "", "country_detail");
        ArticleListActivity2 posts = Robolectric.buildActivity(ArticleListActivity2.class, shadowOf(country).getNextStartedActivity()).setup().get();
        RecyclerView list = posts.getRecyclerView();
        // Waits until exactly three titles are present, so the order assertion runs against the
        // loaded page and not a partial one.
        waitFor(() -> titles(list).size() == 3);
        assertEquals(Arrays.asList("日本关西十日自由行全攻略", "找东京跨年结伴", "转让大阪环球影城门票两张"), titles(list));

        TextView forum = posts.findViewById(R.id.tvFourmName);
        assertEquals("日本 版块", forum.getText().toString());
        ((android.view.View) forum.getParent()).performClick();
        // The click goes to the label's parent, which is the view that carries the listener
        // opening the forum.
        Intent board = shadowOf(posts).getNextStartedActivity();
        assertEquals(BbsForumActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("11", board.getStringExtra("forumId"));

        // Toggling digest-only reloads the list, and the wait below ends only when the list has
        // shrunk from three rows to one.
        posts.findViewById(R.id.tvDigestOnly).performClick();
        waitFor(() -> titles(list).size() == 1);
        assertEquals(Arrays.asList("找东京跨年结伴"), titles(list));
        // A RecyclerView creates view holders only after measure and layout; without these two
        // calls findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The adapter position is offset by the header count so the click lands on the first data
        // row and not on a header.
        list.findViewHolderForAdapterPosition(((BaseRvAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView.performClick();
        Intent page = shadowOf(posts).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), page.getComponent().getClassName());
        // The thread URL is built on the stub server's base URL, so the expected value follows
        // whatever address this run's server got.
        assertEquals(server.baseUrl() + "/bbs/thread-4004.html", page.getStringExtra("url"));
    }
}
