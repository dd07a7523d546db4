package com.torbelio.android.lastminute.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A forum link that a lastminute page follows opens the article screen, which loads the thread in its web frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class ArticleDetailActivityTest {

    @Test
    public void aForumLinkOpensTheThreadInTheArticleScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String thread = WebViewUrlUtil.URL_BBS + "-2801-1.html";

        assertTrue(WebViewUrlUtil.getUrlDistribute(host, thread, true, "", null, false));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());

        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, next).setup().get();
        // The router hands the thread on with the app's track parameters added.
        assertTrue(shadowOf(article.getPresenter().getBrowser().getWebView()).getLastLoadedUrl().startsWith(thread + "?"));
        assertEquals(article.getString(R.string.bbs_thread_title), article.getTitleBarMidTextView().getText().toString());
    }
}
