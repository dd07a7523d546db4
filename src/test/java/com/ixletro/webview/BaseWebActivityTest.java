/*
 * Starts BaseWebViewActivity with a URL and a title, with ApiBaseUrl pointing at a local address,
 * and checks what the screen's presenter loads into its WebView. The loaded URL keeps the path and
 * query but takes the scheme, host and port from the setting, and the title and the "more" icon
 * are shown.
 */
package com.ixletro.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixletro.webview.ui.BaseWebViewActivity;
import com.rentalor.http.ApiBaseUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web screen started with a url: the injected presenter loads it, through the base-URL setting. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    @After
    public void tearDown() {
        // Clearing the base URL keeps this address from reaching later tests.
        ApiBaseUrl.set(null);
    }

    @Test
    public void startedScreenLoadsItsUrlOnThisMachine() {
        // No server needs to listen on this port: the test only checks the URL recorded by
        // Robolectric's WebView shadow.
        ApiBaseUrl.set("http://127.0.0.1:8123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class)
                .putExtra(BaseWebViewActivity.EXTRA_URL, "https://m.travel.example/z/help?id=3")
                .putExtra(BaseWebViewActivity.EXTRA_TITLE, "帮助");
        BaseWebViewActivity activity = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.getPresenter().getWebView();
        // The scheme, host and port are taken from the setting, while /z/help?id=3 is kept
        // unchanged.
        assertEquals("http://127.0.0.1:8123/z/help?id=3", shadowOf(webView).getLastLoadedUrl());
        assertEquals("帮助", activity.getTitleText());
        // its "more" (share) button shows its icon
        assertNotNull(activity.getTitleMoreView().getDrawable());
    }
}
