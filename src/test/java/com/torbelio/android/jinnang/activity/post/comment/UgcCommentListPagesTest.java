/*
 * Walks from the detail list to the comment sheet and on to a comment's own page, checking each
 * screen's list against records held by a BackendServer started per test. The test adds one reply
 * to comment 1 of note 3002 up front. Each tap's started intent is checked for a manifest entry,
 * then built into the next activity. Every screen loads asynchronously, so each step waits on its
 * adapter before reading or tapping. The three controllers are torn down last-opened first.
 */
package com.torbelio.android.jinnang.activity.post.comment;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.detail.UgcDetailListActivity;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.bean.post.CommentInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/**
 * A note's comment entry in the detail list opens the comment sheet (a page over the note) with the note's comments;
 * a comment's replies entry there opens the comment's page with its replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UgcCommentListPagesTest {

    /**
     * Started before and stopped after every test, so records added in one test never reach
     * another.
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
     * Measuring and laying the list out at a fixed size makes the RecyclerView bind its visible
     * rows; without layout, findViewHolderForAdapterPosition returns null and the tap would throw.
     */
    private static View shown(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static Intent registered(Activity from) {
        // The intent the previous screen fired on the tap; resolveActivity returns null when no
        // manifest entry matches, so an undeclared target fails here rather than being built
        // anyway.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getPackageManager().resolveActivity(next, 0));
        return next;
    }

    @Test
    public void commentEntryOpensTheSheetAndARepliesEntryTheCommentsPage() {
        // A reply is tied to its comment through reply_id "1" and to the note through post_id; the
        // comment's page below must then show two rows.
        JSONObject reply = new JSONObject();
        reply.put("id", "2");
        reply.put("post_id", "3002");
        reply.put("uid", "1001");
        reply.put("content", "一起去吧");
        reply.put("reply_id", "1");
        reply.put("time", 1797350100);
        server.store().add("comments", reply);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(UgcIntentHelper.getBaseIntent(host, "3002", false, null));
        ActivityController<UgcDetailListActivity> detail =
                Robolectric.buildActivity(UgcDetailListActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // The detail list fills from the server after setup, so the first row exists only once its
        // adapter has data.
        waitFor(() -> !detail.get().getUgcListAdapter().getData().isEmpty());
        shown(detail.get().getRecyclerView(), 0, R.id.flComment).performClick();

        ActivityController<UgcCommentListDialogActivity> sheet =
                Robolectric.buildActivity(UgcCommentListDialogActivity.class, registered(detail.get())).setup();
        // The sheet hosts a fragment tagged "dialog" whose first child is the comment list; a
        // change to that nesting breaks this lookup.
        UgcCommentListFragment comments = (UgcCommentListFragment) sheet.get().getSupportFragmentManager()
                .findFragmentByTag("dialog").getChildFragmentManager().getFragments().get(0);
        // The sheet is expected to show one row, the note's existing comment; the added reply
        // belongs on the comment's page, not here.
        waitFor(() -> comments.getCommentListAdapter().getData().size() == 1);
        assertEquals("收藏了，下个月就去", comments.getCommentListAdapter().getData().get(0).getContent());
        shown(comments.getRecyclerView(), 0, R.id.commentDiv).performClick();

        ActivityController<UgcCommentListActivity> page =
                Robolectric.buildActivity(UgcCommentListActivity.class, registered(sheet.get())).setup();
        // Two rows are expected: the comment, then its reply at index 1.
        waitFor(() -> page.get().getCommentListAdapter().getData().size() == 2);
        CommentInfo second = page.get().getCommentListAdapter().getData().get(1);
        assertEquals("一起去吧", second.getContent());
        // Controllers are driven through pause, stop and destroy in reverse order of opening, so
        // each screen's teardown runs.
        page.pause().stop().destroy();
        sheet.pause().stop().destroy();
        detail.pause().stop().destroy();
    }
}
