/*
 * Checks two thread lists against the local server. The forum board is opened for community "12",
 * and the digest page for destination "201" (札幌). Each screen is started through its static
 * starter and rebuilt from the recorded intent. The test then waits until its adapter holds an
 * exact row count before checking titles in order.
 */
package com.torbelio.android.jinnang.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.post.PostBbsArticleItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A forum board lists the threads of its forum; a destination's digest page only the digest threads about it. */
@RunWith(RobolectricTestRunner.class)
public class BbsForumActivityTest {

    /**
     * A fresh server per test, so each list sees only the server's initial data.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails with "timed out" once 10 s of wall-clock time pass. idle runs only the tasks already
     * due and does not move the looper clock.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * Waits for an exact size, so a list that loads more rows than expected times out instead of
     * passing.
     */
    private static BaseRvAdapter<?, ?> loaded(BbsForumActivity page, int rows) {
        RecyclerView list = page.getRecyclerView();
        waitFor(() -> list.getAdapter() != null && ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
        return (BaseRvAdapter<?, ?>) list.getAdapter();
    }

    @Test
    public void forumBoardListsItsThreads() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BbsForumActivity.startAcitvityWithCommunity(host, "12");
        Intent intent = shadowOf(host).getNextStartedActivity();
        BbsForumActivity board = Robolectric.buildActivity(BbsForumActivity.class, intent).setup().get();
        // Two threads, in the server's order for community "12".
        BaseRvAdapter<?, ?> adapter = loaded(board, 2);
        assertEquals("北海道冬季滑雪攻略", ((PostBbsArticleItem) adapter.getItem(0)).getTitle());
        assertEquals("札幌拉面地图", ((PostBbsArticleItem) adapter.getItem(1)).getTitle());
    }

    @Test
    public void destinationDigestPageListsOnlyDigestThreads() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreamOfBBSActivity.startActivity(host, new Dest("201", "札幌", "Sapporo", 0));
        Intent intent = shadowOf(host).getNextStartedActivity();
        CreamOfBBSActivity cream = Robolectric.buildActivity(CreamOfBBSActivity.class, intent).setup().get();
        // Only one of the forum's threads counts as a digest about this destination.
        BaseRvAdapter<?, ?> adapter = loaded(cream, 1);
        assertEquals("北海道冬季滑雪攻略", ((PostBbsArticleItem) adapter.getItem(0)).getTitle());
        // The title is expected to read the destination's name followed by 精华游记.
        assertEquals("札幌精华游记", cream.getTitleTextView().getText().toString());
    }
}
