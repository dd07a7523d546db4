/*
 * Signs a stored user in through the login screen before each test, then drives the reply screen
 * against a local BackendServer whose store the tests read back afterwards. The first test opens a
 * thread through the URL router, feeds the article screen the thread's HTML as its page script
 * would, taps the reply button, and checks that the reply screen finishes with RESULT_OK and that
 * the store holds the reply under that thread. The second sends a reply with empty thread fields
 * and expects a refusing toast while the screen stays open.
 */
package com.torbelio.android.lastminute.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jsoup.Jsoup;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A signed-in user's reply to a forum thread, from the thread's page, reaches that thread and the reply screen closes with the reply's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class ArticleReplyActivityTest {

    /**
     * A fresh server per test instance, since JUnit builds a new instance for each test; tearDown
     * stops it.
     */
    private final BackendServer server = BackendServer.start();

    /**
     * Polls for up to ten seconds of real time. Each round lets the main looper run 100 ms of its
     * clock, so posted answers and timers land. It returns the last check instead of failing, so
     * callers assert on it.
     */
    private static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    @Before
    public void signIn() {
        // Logging out first keeps a session left by an earlier test from letting the isLogin wait
        // pass at once.
        QyerApplication.loginOut();
        // The first stored user's username and password are typed into the login form, so the
        // store must hold at least one user.
        JSONObject user = server.store().list("users").get(0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(user.getString("username"));
        ((EditText) login.findViewById(R.id.etAccountPassword)).setText(user.getString("password"));
        login.findViewById(R.id.tvLoginButton).performClick();
        // isLogin turns true only once the login answer has been handled on the main looper.
        assertTrue(waitFor(() -> QyerApplication.getUserManager().isLogin()));
    }

    @After
    public void tearDown() {
        QyerApplication.loginOut();
        server.stop();
    }

    /** The reply screen, filled and sent with its send button; whether it closed. */
    private static ArticleReplyActivity sendReply(android.content.Intent intent, String text) {
        ArticleReplyActivity reply = Robolectric.buildActivity(ArticleReplyActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.ed_content)).setText(text);
        // The send button is taken as the last child of the title bar's right view, so a change in
        // that bar's child order moves the click.
        LinearLayout right = reply.getTitleRightView();
        right.getChildAt(right.getChildCount() - 1).performClick();
        return reply;
    }

    @Test
    public void aReplyFromTheThreadsPageIsPostedToThatThread() throws Exception {
        String tid = server.store().list("threads").get(0).getString("id");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewUrlUtil.getUrlDistribute(host, WebViewUrlUtil.URL_BBS + "-" + tid + "-1.html", true, "", null, false);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The web engine finishes the page and its script hands the page's html to the app, as a browser shows it.
        WebView web = article.getPresenter().getBrowser().getWebView();
        // Robolectric's WebView does not run pages, so the client's onPageFinished is called by
        // hand with the URL the screen loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String html;
        // The served thread page is fetched and reserialized by Jsoup to stand for the document
        // HTML a browser would hand over.
        try (InputStream in = new URL(server.baseUrl() + "/bbs/thread-" + tid + "-1.html").openStream()) {
            html = Jsoup.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).outerHtml();
        }
        Object page = shadowOf(web).getJavascriptInterface("htmlSource");
        // The method is looked up on the object registered under "htmlSource" and made accessible,
        // because its class need not expose it publicly.
        Method onSource = page.getClass().getDeclaredMethod("onSource", String.class);
        onSource.setAccessible(true);
        onSource.invoke(page, html);
        // Runs what onSource posted to the main thread, so the page's reply button is ready before
        // the click.
        shadowOf(Looper.getMainLooper()).idle();

        article.findViewById(R.id.llRootReply).performClick();
        // The reply screen is built from the intent the article screen started for a result, so
        // the reply goes to the thread that screen showed.
        ArticleReplyActivity reply = sendReply(shadowOf(article).getNextStartedActivityForResult().intent, "谢谢分享，很有用");

        // The screen finishes only after the server answers the post, and waitFor advances the
        // looper until then.
        assertTrue(waitFor(reply::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        article.finish();
        assertTrue(server.store().list("replies").stream().anyMatch(r -> tid.equals(r.getString("tid"))
                && "谢谢分享，很有用".equals(r.getString("message"))));
    }

    @Test
    public void aReplyToNoThreadIsRefusedAndTheScreenStays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Every thread field given is an empty string, so the screen has no thread to post to.
        ArticleReplyActivity.start(host, 1, "", "", "", "", "");
        ArticleReplyActivity reply = sendReply(shadowOf(host).getNextStartedActivity(), "没有帖子的回复");

        assertTrue(waitFor(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the screen is still open, and the test closes it itself.
        assertTrue(!reply.isFinishing());
        reply.finish();
    }
}
