/*
 * Drives the comment report screen end to end: a test account signs in through the app's HTTP
 * launcher, the screen is opened for comment 1 through its own start helper, the fourth reason is
 * tapped, and a text is typed and submitted. The test then reads the BackendServer's "reports"
 * records. A local waitFor pumps the main looper until a condition holds or ten seconds pass, then
 * asserts it. The signed-in user is cleared both before and after each test.
 */
package com.torbelio.android.jinnang.activity.post.comment;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** Reporting a comment: the reasons are listed, one is chosen, and the report reaches the server with the user's words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UgcCommentReportActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        // Signing out first means the screen starts from no user, whatever an earlier test in the
        // same JVM left.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    private void signIn() {
        // Builds a login request on the app's default parameters and collects the returned User
        // into a list that the wait below polls.
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        waitFor(() -> !users.isEmpty());
        // The user is stored only after the login answer has arrived; users.get(0) would throw on
        // an empty list.
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
    }

    private void waitFor(java.util.function.BooleanSupplier condition) {
        // Polls for up to ten seconds, idling the main looper so posted callbacks run and yielding
        // so worker threads get time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of letting it go on.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void chosenReasonAndWordsReachTheServer() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UgcCommentReportActivity.startActivityByComment(host, "1");
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<UgcCommentReportActivity> controller =
                Robolectric.buildActivity(UgcCommentReportActivity.class, started).setup();
        UgcCommentReportActivity activity = controller.get();

        RecyclerView list = activity.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Seven reasons are expected in the list; the layout above is what lets row 3 be found and
        // tapped.
        assertEquals(7, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        ((EditText) activity.findViewById(R.id.etReportReason)).setText("一直发广告");
        activity.findViewById(R.id.tvSubmitReport).performClick();

        // The activity finishing is taken as the sign that submission completed, so the server
        // record is read only after that.
        waitFor(activity::isFinishing);
        List<JSONObject> reports = server.store().list("reports");
        assertEquals(1, reports.size());
        // The type is "2", the value the comment-report path sends. The id is the comment passed
        // to startActivityByComment, the report field carries the tapped reason's name, and the
        // reason field carries the typed text.
        assertEquals("2", reports.get(0).getString("type"));
        assertEquals("1", reports.get(0).getString("id"));
        assertEquals("广告推销", reports.get(0).getString("report"));
        assertEquals("一直发广告", reports.get(0).getString("reason"));
    }
}
