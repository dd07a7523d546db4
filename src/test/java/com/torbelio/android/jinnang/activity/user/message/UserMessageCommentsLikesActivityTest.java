/*
 * Drives UserMessageCommentsLikesActivity under Robolectric against a local BackendServer. Each
 * test signs in, launches the page through its own startActivityForResult helper, then polls the
 * main looper until the list adapter holds the expected rows. The likes test checks that the like
 * notification is marked read on the server and the comment is not, reads the first row's message
 * text, and expects RESULT_OK on finish once the read is confirmed. Another test creates a like
 * through UgcLikeUtils, switches to the note's author, and follows the row into the note. A third
 * checks the comments type's title and row count.
 */
package com.torbelio.android.jinnang.activity.user.message;

import com.torbelio.android.AccountSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.webview.ContractWebActivity;
import com.torbelio.android.jinnang.utils.UgcLikeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The likes and the comments that others left on the signed-in user's posts, each kind on its own page. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageCommentsLikesActivityTest {

    /**
     * A fresh instance per test, started in setUp and stopped in tearDown; server.store() is read
     * to check what the page sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Started first, because the notifications the tests assert on are read from its store.
        server = BackendServer.start();
        // Clears any user left over from an earlier test before signing in the account whose
        // notifications these tests expect.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AccountSignIn.signIn("小王去旅行", "wang2024");
    }

    /**
     * Logs out while the server is still up, and releases the QyerUserManager instance only after
     * both the logout and the stop.
     */
    @After
    public void tearDown() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
        QyerUserManager.releaseInstance();
    }

    /**
     * Rechecks the condition after each main-looper idle, so posted callbacks and results
     * delivered to that looper can run between checks. It fails with "timed out" once 10000 ms
     * pass without the condition holding. Thread.yield gives background threads a chance to run.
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
     * Launches the page the way callers do: the helper's startActivityForResult call on the host,
     * with request code 1001 and the type, is captured as an Intent, and that Intent builds the
     * real activity, so the type extra arrives exactly as the helper writes it.
     */
    private UserMessageCommentsLikesActivity open(int type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserMessageCommentsLikesActivity.startActivityForResult(host, 1001, type);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(UserMessageCommentsLikesActivity.class, intent).setup().get();
    }

    @Test
    public void likesPageListsTheLikesNewestFirstAndMarksThemRead() {
        UserMessageCommentsLikesActivity likes = open(UserMessageCommentsLikesActivity.TYPE_LIKES);
        RecyclerView list = likes.getRecyclerView();
        // The adapter may be attached only after the first response, so it is checked for null
        // before its data count of 2 is read.
        waitFor(() -> list.getAdapter() != null && ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // The page itself hears the read confirmed (laying the rows out loads the next page, which may post the read
        // again: its answer confirms the read too).
        waitFor(() -> likes.msgReaded);
        // Read straight from the backend store, so this checks what the page sent, not its local
        // state.
        assertTrue(server.store().find("notifications", "notification_id", "9102").getBooleanValue("read"));
        // Measuring and laying out at 1080x1920 creates the row views; before this, getChildAt(0)
        // has no child to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView first = list.getChildAt(0).findViewById(R.id.tvMessage);
        assertEquals("李同学 赞了你的笔记「京都红叶」", first.getText().toString());
        // The comment is another kind: it stays unread.
        assertTrue(!server.store().find("notifications", "notification_id", "9103").getBooleanValue("read"));
        // The page answers OK once the server's confirmation of the read has reached it (it may still be on its way).
        waitFor(() -> {
            // finish is called on every poll, and the result code is read again after each looper
            // idle, until RESULT_OK appears or 10 s pass.
            likes.finish();
            return shadowOf(likes).getResultCode() == Activity.RESULT_OK;
        });
    }

    @Test
    public void aNewLikeOfTheUsersNoteOpensThatNote() {
        // Likes note 3002 while the first account is signed in; the wait below holds until the
        // server has stored a notification for author_id 1001.
        UgcLikeUtils.executeLikeButtonRefresh("3002", "1"); // 小王去旅行 likes a note of 背包客阿丽
        waitFor(() -> server.store().find("notifications", "author_id", "1001") != null);
        // Switches to the note's author, whose likes page should then hold exactly that one
        // notification.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AccountSignIn.signIn("背包客阿丽", "li2024");
        UserMessageCommentsLikesActivity likes = open(UserMessageCommentsLikesActivity.TYPE_LIKES);
        RecyclerView list = likes.getRecyclerView();
        waitFor(() -> list.getAdapter() != null && ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The click must start ContractWebActivity with a url extra ending in /z/post/3002, the
        // note that was liked.
        list.getChildAt(0).performClick();
        Intent note = shadowOf(likes).getNextStartedActivity();
        assertEquals(ContractWebActivity.class.getName(), note.getComponent().getClassName());
        assertTrue(note.getStringExtra("url").endsWith("/z/post/3002"));
    }

    @Test
    public void commentsPageListsOnlyTheComments() {
        // Same activity class, other type: the title must show the message_comments string and the
        // list must hold one row.
        UserMessageCommentsLikesActivity comments = open(UserMessageCommentsLikesActivity.TYPE_COMMENTS);
        RecyclerView list = comments.getRecyclerView();
        waitFor(() -> list.getAdapter() != null && ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertEquals(comments.getString(R.string.message_comments), comments.getTitleTextView().getText().toString());
    }
}
