/*
 * Exercises three screens against a local BackendServer: feedback typed and sent, the related-apps
 * list, and sign-up. Each test waits, advancing the main looper, until the screen finishes or its
 * list fills. It then checks the screen's result and what the server recorded: the last feedback
 * entry, the link that a tapped row opens, and the new user's email, with the app signed in as
 * that user.
 */
package com.torbelio.android.lastminute.activity.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.FeedbackActivity;
import com.torbelio.android.lastminute.activity.RecommendAppActivity;
import com.torbelio.android.lastminute.activity.RegistActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The older lastminute screens on the older request factory: feedback, related apps, sign-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class OlderScreensTest {

    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to ten seconds of real time, advancing the main looper 100 ms per round, and
     * fails if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void feedbackIsSentAndThePageCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class,
                FeedbackActivity.newInstance(host, FeedbackActivity.TYPE_FEEDBACK)).setup().get();
        ((EditText) page.findViewById(R.id.mEtCotent)).setText("订单页打不开");
        // The title bar's right button sends the text, and the page finishes only after the server
        // accepts it.
        page.getTitleBarRightButton().performClick();
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<JSONObject> sent = server.store().list("feedback");
        // The last stored entry is the one just sent; endsWith allows the app to put text before
        // the typed content.
        assertTrue(sent.get(sent.size() - 1).getString("content").endsWith("订单页打不开"));
    }

    @Test
    public void relatedAppsForThisSystemAreListedAndATapOpensTheLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendAppActivity page = Robolectric.buildActivity(RecommendAppActivity.class,
                RecommendAppActivity.newInstance(host)).setup().get();
        ListView list = page.findViewById(R.id.lvRecommendApp);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Exactly two apps are expected for this system.
        assertEquals(2, list.getAdapter().getCount());
        list.measure(0, 0);
        // Layout gives the list its child rows, so getChildAt(1) exists for the title check and
        // the tap.
        list.layout(0, 0, 480, 800);
        assertEquals("穷游行程助手", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        // Tapping the second row starts an intent whose data is that app's link.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("https://apps.travelapp.example/plan", opened.getDataString());
    }

    @Test
    public void signUpRegistersTheUserAndSignsIn() {
        // Signing out first means the sign-in checked at the end comes from this sign-up.
        QyerApplication.loginOut();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RegistActivity page = Robolectric.buildActivity(RegistActivity.class, RegistActivity.newInstance(host)).setup().get();
        ((EditText) page.findViewById(R.id.mEtMail)).setText("newcomer@mail.example");
        ((EditText) page.findViewById(R.id.mEtUsername)).setText("newcomer");
        ((EditText) page.findViewById(R.id.mEtPwd)).setText("secret123");
        page.findViewById(R.id.mRlRegist).performClick();
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The server stored the typed email under the new username.
        assertEquals("newcomer@mail.example", server.store().find("users", "username", "newcomer").getString("email"));
        assertTrue(QyerApplication.getUserManager().isLogin());
        assertEquals("newcomer", QyerApplication.getUserManager().getUser().getUserName());
        // Signs out again so the next test starts signed out.
        QyerApplication.loginOut();
    }
}
