/*
 * Writes a link marker into post 3002's description on the BackendServer, opens that post's
 * UgcDetailListActivity, and waits until its adapter has data. The first row is laid out so that
 * its description TextView exists. The test expects exactly one ClickableSpan there and clicks it.
 * It then checks that CommonDialogWebActivity is started, that the package manager resolves it,
 * and that its WebView has the linked URL. Both activities are destroyed at the end.
 */
package com.torbelio.android.jinnang.activity.post;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.smtt.sdk.WebView;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.detail.UgcDetailListActivity;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

import stubs.backend.BackendServer;

/** A link written in a note's text opens its web page over the note (CommonDialogWebActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CommonDialogWebActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLinkInANotesTextOpensItsPageOverTheNote() throws Exception {
        // The link is built on the server's base URL, so the URL expected in the last assert is
        // known exactly.
        String link = server.baseUrl() + "/guide/tips.html";
        // The link goes into the marker URL-encoded, between the 3# prefix and the # before its
        // label; the final assert shows that the page receives it decoded back to the plain link.
        server.store().byId("posts", "3002").put("desc",
                "十家必吃小店 <!--{3#" + URLEncoder.encode(link, "UTF-8") + "#吃货攻略}-->");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(UgcIntentHelper.getBaseIntent(host, "3002", false, null));
        ActivityController<UgcDetailListActivity> detail =
                Robolectric.buildActivity(UgcDetailListActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Non-empty data means the post has loaded; laying out any earlier would find no holder at
        // position 0.
        waitFor(() -> !detail.get().getUgcListAdapter().getData().isEmpty());
        RecyclerView list = detail.get().getRecyclerView();
        list.measure(0, 0);
        // RecyclerView creates view holders only during layout, so
        // findViewHolderForAdapterPosition(0) needs this measure and layout first.
        list.layout(0, 0, 1080, 1920);
        TextView text = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDescription);
        Spanned shown = (Spanned) text.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        // Exactly one span: the marker became one clickable label, and no other text became a
        // link.
        assertEquals(1, links.length);
        links[0].onClick(text);

        Intent next = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(CommonDialogWebActivity.class.getName(), next.getComponent().getClassName());
        // resolveActivity checks that the manifest declares the activity; getNextStartedActivity
        // alone records any intent, declared or not.
        assertNotNull(detail.get().getPackageManager().resolveActivity(next, 0));
        ActivityController<CommonDialogWebActivity> page = Robolectric.buildActivity(CommonDialogWebActivity.class, next).setup();
        // The presenter's WebView is cast to the com.tencent.smtt WebView class that the page
        // uses.
        WebView web = (WebView) page.get().getPresenter().getWebView();
        assertEquals(link, web.getUrl());
        // Page first, then the note, so neither activity outlives the test.
        page.pause().stop().destroy();
        detail.pause().stop().destroy();
    }
}
