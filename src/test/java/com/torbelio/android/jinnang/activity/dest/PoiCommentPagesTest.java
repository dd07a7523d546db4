/*
 * Covers a place's review pages against the stub backend, with the user already signed in by
 * setUp. The first test reads the score header, a review row and the bottom bar, then casts a
 * "useful" vote and checks the count on screen and on the server. The second test goes from the
 * bottom bar's rating to the edit page, publishes a review, and checks the stored record. It then
 * resumes the review page and waits for the bar to switch to editing the user's own review. Every
 * wait polls the main looper, so the stub server's answers are handled on that thread.
 */
package com.torbelio.android.jinnang.activity.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A place's reviews: the list with its score head, a "useful" vote, and a new review written from the review page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PoiCommentPagesTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // After signing out any leftover user, setUp signs in, so every test here runs as user
        // 1001.
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        signIn();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    /**
     * Runs the main looper in 100 ms steps, for at most 10 seconds of wall time, until the
     * condition holds. The final assert fails the test on timeout.
     */
    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Logs in through the app's own request path against the stub server, then makes the returned
     * user the current one. The user is read only after the wait, because users.get(0) would throw
     * on an empty list.
     */
    private void signIn() {
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        idleUntil(() -> !users.isEmpty());
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
    }

    @Test
    public void reviewsShowAndAUsefulVoteCounts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens place 9501 with an empty second argument and its Chinese and English names. The
        // page is then built from the intent the host started.
        PoiCommentActivity.startActivity(host, "9501", "", "大皇宫", "Grand Palace");
        PoiCommentActivity page = Robolectric.buildActivity(PoiCommentActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        ListView list = page.getListView();
        // The adapter is only wrapped in a HeaderViewListAdapter once the headers are added, so
        // both checks are needed before reading the one review row.
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // The head sums up both reviews; the signed-in user's own review is kept apart, under the bottom bar.
        TextView scores = (TextView) list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
        assertEquals("2.3 分 · 2 条点评", scores.getText().toString());
        View review = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("背包客阿丽", ((TextView) review.findViewById(R.id.tvUserName)).getText().toString());
        // The bottom bar is the last child of the page's extra decor view.
        ViewGroup decor = page.getExDecorView();
        View bottomBar = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("编辑我的点评", ((TextView) bottomBar.findViewById(R.id.tvComment)).getText().toString());

        review.findViewById(R.id.llUsefulDiv).performClick();
        // Waits for the row's own like count to read 4, then checks that the server stored the
        // same count for comment 9801.
        idleUntil(() -> "4".equals(((TextView) review.findViewById(R.id.tvLike)).getText().toString()));
        assertEquals("4", server.store().find("poi_comments", "comment_id", "9801").getString("useful_count"));
    }

    /** The bottom bar that the review page's latest answer put up. */
    private static View bottomBar(PoiCommentActivity page) {
        ViewGroup decor = page.getExDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last.findViewById(R.id.tvComment) == null ? null : last;
    }

    @Test
    public void newReviewIsPublishedFromTheReviewPageWhichShowsItOnReturn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PoiCommentActivity.startActivity(host, "9101", "", "浅草寺", "Senso-ji");
        // The controller is kept so that the page can be paused, resumed and closed later in the
        // test.
        ActivityController<PoiCommentActivity> pageController = Robolectric.buildActivity(PoiCommentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        PoiCommentActivity page = pageController.get();
        idleUntil(() -> bottomBar(page) != null);
        ((RatingBar) bottomBar(page).findViewById(R.id.ratingbar_comment_edit)).setRating(4);
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        // The edit page loads the place name asynchronously, so the test waits for it before
        // filling the form.
        idleUntil(() -> "浅草寺".equals(((TextView) edit.findViewById(R.id.tvCnName)).getText().toString()));
        ((RatingBar) edit.findViewById(R.id.ratingbar_comment_edit)).setRating(4);
        ((EditText) edit.findViewById(R.id.poi_comment_edit_et)).setText("清晨去人少，仲见世商店街很好逛。");
        // Counting the records first makes the new review sit at index "before" in the store's
        // list.
        int before = server.store().list("poi_comments").size();

        // The publish button is the last child of the title bar's right-hand view.
        edit.getTitleRightView().getChildAt(edit.getTitleRightView().getChildCount() - 1).performClick();

        idleUntil(edit::isFinishing);
        JSONObject review = server.store().list("poi_comments").get(before);
        assertEquals("9101", review.getString("poi_id"));
        assertEquals("1001", review.getString("user_id"));
        // A rating of 4 set on the edit page is stored as star 8.
        assertEquals(8, review.getIntValue("star"));
        assertEquals("清晨去人少，仲见世商店街很好逛。", review.getString("content"));

        // Back on the review page, the published review's broadcast reloads it: the bar now edits the user's review.
        pageController.pause().resume();
        idleUntil(() -> "编辑我的点评".equals(((TextView) bottomBar(page).findViewById(R.id.tvComment)).getText().toString()));
        // Closes the review page through its whole lifecycle before tearDown stops the server.
        pageController.pause().stop().destroy();
    }
}
