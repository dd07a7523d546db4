/*
 * One Robolectric test opens the questions screen through its static start and taps the cruise
 * question row. It builds the web page screen from the intent that tap fired. It then checks that
 * the title bar shows the row's title and that the web view's last loaded URL begins with the
 * intent's "url" extra.
 */
package com.torbelio.android.lastminute.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.setting.FAQActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The questions page's rows open their guide in the plain web page screen, under the row's title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class CommonWebViewActivityTest {

    @Test
    public void aQuestionRowOpensItsGuideInTheWebPageScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FAQActivity.start(host);
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        faq.findViewById(R.id.rlCruiseQuestion).performClick();
        Intent opened = shadowOf(faq).getNextStartedActivity();
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, opened).setup().get();
        // Half a second of fake main-looper time lets the page's posted loading work run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The expected title is the Chinese text of the cruise newcomer guide row.
        assertEquals("邮轮新人指南", page.getTitleBarMidTextView().getText().toString());
        WebView web = (WebView) page.getWebView().getView();
        // startsWith allows the screen to add to the end of the URL from the extra.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(opened.getStringExtra("url")));
    }
}
