package com.torbelio.android.lastminute.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A signed-in user's reply to a forum thread reaches the server and the reply screen closes with the reply's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class ArticleReplyActivityTest {

    private final BackendServer server = BackendServer.start();

    private static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    @Before
    public void signIn() {
        QyerApplication.loginOut();
        JSONObject user = server.store().list("users").get(0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(user.getString("username"));
        ((EditText) login.findViewById(R.id.etAccountPassword)).setText(user.getString("password"));
        login.findViewById(R.id.tvLoginButton).performClick();
        assertTrue(waitFor(() -> QyerApplication.getUserManager().isLogin()));
    }

    @After
    public void tearDown() {
        QyerApplication.loginOut();
        server.stop();
    }

    @Test
    public void aReplyIsPostedToTheThreadAndTheScreenClosesWithIt() {
        String tid = server.store().list("threads").get(0).getString("id");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleReplyActivity.start(host, 1, "", "", tid, "", "");
        ArticleReplyActivity reply = Robolectric.buildActivity(ArticleReplyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) reply.findViewById(R.id.ed_content)).setText("谢谢分享，很有用");
        LinearLayout right = reply.getTitleRightView();
        right.getChildAt(right.getChildCount() - 1).performClick();

        assertTrue(waitFor(reply::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        assertTrue(server.store().list("replies").stream().anyMatch(r -> tid.equals(r.getString("tid"))
                && "谢谢分享，很有用".equals(r.getString("message"))));
    }
}
