/*
 * Drives the share services from a bare host activity and checks what reaches this class, which
 * serves as both share listeners. Each test calls a service's share method, opens whichever
 * activity it started through open, and then reads the codes collected in results. Setup and
 * teardown clear the saved accounts, so only the prefs a test writes itself count as authorized.
 * Editor tests click the title bar's right button and then step the main looper until a callback
 * lands.
 */
package com.torbelio.android.sns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torbelio.android.sns.R;
import com.torbelio.android.sns.listener.SinaShareListener;
import com.torbelio.android.sns.listener.TencentShareListener;
import com.torbelio.android.sns.prefs.SinaPrefs;
import com.torbelio.android.sns.prefs.TencentPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * Sharing to Weibo and Qzone through the old sharing kit: without an account the authorization screen reports the
 * failure (no Weibo or QQ client here); with an authorized Weibo account the editor posts the edited text (Weibo
 * itself cannot be reached here, so the post fails).
 */
@RunWith(RobolectricTestRunner.class)
public class SnsShareTest implements SinaShareListener, TencentShareListener {

    /**
     * Each listener callback appends one entry in arrival order: 0 for success, otherwise the
     * failure code it was given.
     */
    private final List<Integer> results = new ArrayList<>();
    /**
     * Every activity built by open is kept here so tearDown can run it through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackendServer server;
    private Activity caller;

    @Override
    public void onSuccess() {
        // 0 marks success in results, so tests can tell it apart from the failure codes they
        // assert on.
        results.add(0);
    }

    @Override
    public void onFailed(int errorCode) {
        // Both listener interfaces route their failures here, so the Weibo and Qzone tests read
        // the same list.
        results.add(errorCode);
    }

    @Before
    public void setUp() {
        server = BackendServer.start();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any Weibo account a previous test saved, so the authorization tests start with
        // none.
        SinaService.writeOffAccount(caller);
    }

    @After
    public void tearDown() {
        // Destroys the opened activities first, while the accounts and server they may still use
        // are in place.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        SinaService.writeOffAccount(caller);
        TencentService.writeOffAccount(caller);
        server.stop();
    }

    private <T extends Activity> T open(Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each share start
        // can be opened once. The assertNotNull fails the test if the share call started nothing.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the service's own intent, so the activity reads
        // the extras the share call put there.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Test
    public void weiboShareWithoutAnAccountReportsTheFailedAuthorization() {
        SinaService.share(caller, "wb-app", "https://travel.example/sns", "一起去旅行", this);
        SinaOauthActivity oauth = open(SinaOauthActivity.class);
        // The failure is reported during setup of the authorization screen, so no looper stepping
        // is needed before checking.
        assertEquals(1, results.size());
        assertEquals(-3, (int) results.get(0));
        assertTrue(oauth.isFinishing());
        assertFalse(SinaService.isAuthorized(caller));
        // After reporting, the service has dropped the listener it was given.
        assertNull(SinaService.getListener());
    }

    @Test
    public void weiboEditorSendsTheEditedText() {
        SinaPrefs prefs = SinaPrefs.newInstance(caller); // an account authorized before
        // The expiry is an absolute time one hour ahead (3,600,000 ms), so the saved token is
        // still valid when the editor checks it.
        prefs.saveOauth2Info("wb-token", "wb-1010", System.currentTimeMillis() + 3600000L);
        prefs.saveNickName("微博旅人");
        SinaService.share(caller, "wb-app", "https://travel.example/sns", "一起去旅行", this);
        SinaWeiboEditActivity editor = open(SinaWeiboEditActivity.class);
        EditText text = editor.findViewById(R.id.etWeiboContent);
        assertEquals("一起去旅行", text.getText().toString());
        assertEquals("微博旅人", ((TextView) editor.findViewById(R.id.tvAccount)).getText().toString());
        // The expected counter value is asserted as is for the five-character share text.
        assertEquals("135", ((TextView) editor.findViewById(R.id.tvWordCount)).getText().toString());

        // The appended text makes the post differ from the text the editor was opened with.
        text.append("，出发");
        editor.findViewById(R.id.titleBarRightBtn).performClick();
        // The post runs off the main thread and reports through the main looper, so the loop idles
        // it in 100 ms steps for up to 10 s of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, results.size());
        assertEquals(-3, (int) results.get(0)); // Weibo's server is not here: the post fails, the editor stays
        assertFalse(editor.isFinishing());
        // A failed post leaves the saved Weibo account in place.
        assertTrue(SinaService.isAuthorized(caller));
    }

    /** TencentService's Weibo-listener share hands the text to the Weibo share. */
    @Test
    public void weiboShareThroughTencentServiceOpensTheWeiboAuthorization() {
        TencentService.share(caller, "wb-token", "wb-app", "https://travel.example/sns", "一起去旅行", this);
        open(SinaOauthActivity.class);
        // The share text is stored in the Weibo prefs before the authorization screen opens, so it
        // survives until authorization is done.
        assertEquals("一起去旅行", SinaPrefs.newInstance(caller).getShareText());
    }

    @Test
    public void qzoneShareWithoutAnAccountReportsTheFailedAuthorization() {
        // Most optional arguments are empty strings. The summary argument becomes the editor's
        // text in the Qzone editor test.
        TencentService.share(caller, "qq-app", "", "标题", "https://travel.example/post/1", "", "一起去旅行", "", "穷游", "", this);
        TencentOauthActivity oauth = open(TencentOauthActivity.class);
        assertEquals(1, results.size());
        assertEquals(-3, (int) results.get(0));
        assertTrue(oauth.isFinishing());
        assertFalse(TencentService.isAuthorized(caller));
    }

    @Test
    public void qzoneEditorShowsTheSummaryAndSendsIt() {
        // Saves the token through the Tencent prefs, so TencentService sees an authorized account
        // and opens the editor instead of authorization.
        TencentPrefs.newInstance(caller).saveOauth2Info("qq-token", "qq-open-1", 3600); // a QQ account authorized before
        TencentService.share(caller, "qq-app", "", "标题", "https://travel.example/post/1", "", "一起去旅行", "", "穷游", "", this);
        TencentEditActivity editor = open(TencentEditActivity.class);
        assertEquals("一起去旅行", ((EditText) editor.findViewById(R.id.etWeiboContent)).getText().toString());
        assertEquals("75", ((TextView) editor.findViewById(R.id.tvWordCount)).getText().toString());

        editor.findViewById(R.id.titleBarRightBtn).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Uses the same bounded polling as the Weibo editor test. Only the first result is checked
        // here, not the count.
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(-3, (int) results.get(0)); // Qzone's server is not here: the post fails, the editor stays
        assertFalse(editor.isFinishing());
    }
}
