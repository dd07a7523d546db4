/*
 * Robolectric tests of the share panel's Weibo entry. With no saved Weibo authorization, a tap
 * leads to the web authorization screen, and the test checks the redirect_uri in the URL it loads.
 * With a token saved through WeiboPerfs, the tap opens the share editor instead. The test checks
 * the editor's text, remaining-character count and account name, then signs out through the
 * account's confirm dialog. Each screen is built from the intent the bare host activity was asked
 * to start.
 */
package com.torbelio.android.lastminute.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.manager.user.authorize.WebOauthActivity;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.WeiboPerfs;
import com.torbelio.android.lastminute.share.activity.ShareEditActivity;
import com.torbelio.android.lastminute.share.beanutil.App2ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The Weibo share editor of a user whose Weibo account is authorized. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class ShareEditActivityTest {

    /**
     * A fresh backend for each test instance, stopped in tearDown.
     */
    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /** Without an authorized Weibo account (and no Weibo app), the Weibo entry opens Weibo's web authorization, which comes back to the app's address. */
    @Test
    public void anUnauthorizedAccountIsAuthorizedOnWeibosPageFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // showShareDialog returns the shown dialog, and clicking its Weibo entry starts the next
        // screen on the host.
        QaShareDialog.showShareDialog(host, new App2ShareInfo()).findViewById(R.id.tvShareWeibo).performClick();
        ActivityController<WebOauthActivity> oauth = Robolectric.buildActivity(WebOauthActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        String url = shadowOf((WebView) oauth.get().findViewById(R.id.wvSnsOauth)).getLastLoadedUrl();
        // The URL is passed as the message so a failure shows what was loaded.
        assertTrue(url, url.contains("redirect_uri=http://www.travel.example&"));
        // Destroying the controller ends the authorization screen inside the test.
        oauth.pause().stop().destroy();
    }

    /** The share panel's Weibo entry (the app share of the settings page) opens the editor of an authorized account. */
    @Test
    public void showsTheTextToShareAndSignsOutOfTheShareAccount() {
        WeiboPerfs perfs = new WeiboPerfs(QyerApplication.getContext());
        // The token is saved with an expiry one hour ahead (3600000 ms), so it counts as
        // authorized while the test runs.
        perfs.saveOauth2Info("token-1", "wb-1", System.currentTimeMillis() + 3600000L);
        perfs.saveNickName("小王");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QaShareDialog.showShareDialog(host, new App2ShareInfo()).findViewById(R.id.tvShareWeibo).performClick();
        ShareEditActivity editor = Robolectric.buildActivity(ShareEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // The expected text comes from a fresh App2ShareInfo, the same type the panel was given,
        // read for the WEIBO share type.
        String text = new App2ShareInfo().getShareInfo(QaShareDialog.ShareType.WEIBO).getContent();
        assertTrue(text.contains("campaign=app_weibo_share"));
        assertEquals(text, ((EditText) editor.findViewById(R.id.etShareContent)).getText().toString());
        String left = ((TextView) editor.findViewById(R.id.tvWordCount)).getText().toString();
        // The counter shows characters left, which must be below 140 once the share text fills the
        // field.
        assertTrue(Integer.parseInt(left) < 140);
        TextView account = editor.findViewById(R.id.tvAccount);
        assertTrue(account.getText().toString().contains("小王"));

        // Tapping the account opens a confirm dialog, and its right button confirms sign-out.
        account.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnRight).performClick();
        // Draining the looper runs the confirm's work, after which the editor finishes and the
        // saved token reads as an empty string.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertEquals("", perfs.getAccessToken());
    }
}
