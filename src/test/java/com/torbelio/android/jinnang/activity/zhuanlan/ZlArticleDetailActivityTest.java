/*
 * Follows a column article from its web link through to the favourites list. ActivityUrlUtil2 maps
 * the server URL to ZlArticleDetailActivity, and the share sheet's item at index 8 sends a collect
 * request. UserCollectionFolderListActivity is then opened, and the row with tag 6 is found and
 * clicked back into the article page. Each activity built through open is kept in opened so that
 * tearDown can pause, stop and destroy it before logging out and stopping the server. A second
 * test calls the page's jsObject directly and checks the toast it shows.
 */
package com.torbelio.android.jinnang.activity.zhuanlan;

import com.torbelio.android.AccountSignIn;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.activity.user.UserCollectionFolderListActivity;
import com.torbelio.android.jinnang.bean.user.FolderListItemBean;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** A column article: its link opens it, its share sheet's collect entry collects it, and the favourites then open it. */
@RunWith(RobolectricTestRunner.class)
public class ZlArticleDetailActivityTest {

    /**
     * Started in a field initializer, and JUnit creates a new test instance for each test method,
     * so each test gets its own server.
     */
    private final BackendServer server = BackendServer.start();
    /**
     * Controllers are kept rather than activities, because only a controller can drive the
     * lifecycle down to destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /**
     * Only the collect test signs in; the toast test runs signed out.
     */
    private static void signIn() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AccountSignIn.signIn("小王去旅行", "wang2024");
    }

    /**
     * Checks that the intent targets the expected class before building the activity, so that a
     * launch of some other page fails here with both class names.
     */
    private <A extends Activity> A open(Class<A> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        return page.get();
    }

    @Test
    public void aColumnArticleIsCollectedAndOpensAgainFromTheFavourites() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String link = server.baseUrl() + "/zhuanlan/article/7001";
        assertTrue(ActivityUrlUtil2.startActivityByHttpUrl(host, link));
        ZlArticleDetailActivity article = open(ZlArticleDetailActivity.class, shadowOf(host).getNextStartedActivity());
        // Called directly with the page's own URL, as if loading had finished, before the share
        // item is used.
        article.onPageFinished(article.getUrl());
        // Passes the share adapter's item at index 8, with a null view argument.
        article.onShareItemClick(8, null, article.getShareAdapter().getItem(8));

        // The collect request has reached the server before the favourites ask for their rows.
        waitFor(() -> server.store().list("collects").stream().anyMatch(c -> "zl".equals(c.getString("type"))));
        UserCollectionFolderListActivity.startActivity(host);
        UserCollectionFolderListActivity favourites = open(UserCollectionFolderListActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = favourites.getRecyclerView();
        waitFor(() -> list.getAdapter() != null && !((BaseRvAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        List<?> rows = ((BaseRvAdapter<?, ?>) list.getAdapter()).getData();
        int at = 0;
        // Finds the first row whose tag is 6, or stops at the last row if none matches; the next
        // assertion then fails. With rows tagged [1, 6], the loop ends at at = 1.
        while (at < rows.size() - 1 && ((FolderListItemBean) rows.get(at)).getTag() != 6) {
            at++;
        }
        FolderListItemBean row = (FolderListItemBean) rows.get(at);
        assertEquals(6, row.getTag());
        assertTrue(row.getLink().endsWith("/zhuanlan/article/7001"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // Adapter positions count the header rows, so the data index is shifted by
        // getHeaderLayoutCount. The 10000 px layout height keeps that row laid out so it has a
        // view holder.
        list.findViewHolderForAdapterPosition(at + ((BaseRvAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView.performClick();
        assertEquals(ZlArticleDetailActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theArticlePageShowsAToastThroughTheBridge() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityUrlUtil2.startActivityByHttpUrl(host, server.baseUrl() + "/zhuanlan/article/7001"));
        ZlArticleDetailActivity article = open(ZlArticleDetailActivity.class, shadowOf(host).getNextStartedActivity());
        // jsObject is an inner class, so it is constructed on the article instance; showToast is
        // then called directly on it.
        article.new jsObject().showToast("已订阅");
        assertEquals("已订阅", ShadowToast.getTextOfLatestToast());
    }
}
