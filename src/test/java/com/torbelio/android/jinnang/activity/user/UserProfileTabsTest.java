/*
 * Shows each profile tab fragment in a bare host activity against the stub backend, then checks
 * the rows it loads for a given user id and the activity that a row's tap starts. show commits a
 * fragment into the host's content view. rows polls until the adapter holds data and copies it.
 * tapRow lays the list out, clicks the row's holder and returns the intent recorded on the host.
 * setUp builds a new host for each test, so tapRow reads only that test's starts.
 */
package com.torbelio.android.jinnang.activity.user;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.ask.AskDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.ask.UserProfileAskRvFragment;
import com.torbelio.android.jinnang.activity.bbs.partner.UserProfilePartnerRvFragment;
import com.torbelio.android.jinnang.adapter.user.UserProfileAskTabFragment;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** The list tabs of a user's profile: threads, asks (asked, asked too, answered) and partner posts from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UserProfileTabsTest {

    private BackendServer server;
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = BackendServer.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * commitNow runs the transaction at once, so the fragment's views exist when show returns. The
     * cast to F is unchecked and depends on the caller naming the fragment's real type.
     */
    private <F extends Fragment> F show(Fragment tab) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return (F) tab;
    }

    private static List<Object> rows(BaseHttpRvFragmentEx<?> tab) {
        // Polls until the adapter exists and holds at least one item, then copies its data.
        waitFor(() -> tab.getAdapter() != null && !tab.getAdapter().getData().isEmpty());
        return new ArrayList<Object>(tab.getAdapter().getData());
    }

    private Intent tapRow(BaseHttpRvFragmentEx<?> tab, int row) {
        RecyclerView list = tab.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // Adapter positions count header views before the data, so data row 0 sits at position
        // getHeaderLayoutCount(); the 10000-pixel layout ensures that holder has been created.
        list.findViewHolderForAdapterPosition(row + ((BaseRvAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void threadsTabListsTheUsersThreadsAndATapOpensOne() {
        UserProfileArticleRvFragment tab = show(UserProfileArticleRvFragment.newInstance(host, "1002"));
        List<String> titles = new ArrayList<>();
        for (Object row : rows(tab)) {
            titles.add(((BbsPhotoArticleItem) row).getTitle());
        }
        // User 1002's threads must include the first two titles and not the third.
        assertTrue(titles.contains("泰国海岛跳岛记") && titles.contains("札幌拉面地图") && !titles.contains("北海道冬季滑雪攻略"));
        Intent page = tapRow(tab, 0);
        assertEquals(ArticleDetailActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void aThreadWithoutPhotoShowsTheDefaultArticlePhoto() {
        // Removing cover from thread 4102 in the server's store before the tab loads makes that
        // thread arrive without a photo.
        server.store().byId("threads", "4102").remove("cover");
        UserProfileArticleRvFragment tab = show(UserProfileArticleRvFragment.newInstance(host, "1002"));
        List<Object> rows = rows(tab);
        int row = 0;
        // Finds the thread by title, because no order of rows is assumed.
        while (!"札幌拉面地图".equals(((BbsPhotoArticleItem) rows.get(row)).getTitle())) {
            row++;
        }
        RecyclerView list = tab.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        SimpleDraweeView photo = list.findViewHolderForAdapterPosition(row + ((BaseRvAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount())
                .itemView.findViewById(R.id.fiv_article);
        Uri expected = Uri.parse("res://" + host.getPackageName() + "/" + R.drawable.bg_article_default_photo);
        assertTrue(((PipelineDraweeController) photo.getController()).isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(expected).build()));
    }

    @Test
    public void askTabsListWhatTheUserAskedAndAnswered() {
        UserProfileAskTabFragment tabs = show(UserProfileAskTabFragment.newInstance(host, "1002"));
        List<List<String>> lists = new ArrayList<>();
        // The tab container adds its child pages asynchronously; this wait only ensures the
        // container has built.
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() > 0);
        List<UserProfileAskRvFragment> pages = new ArrayList<>();
        // The asked and answered pages are built again through their factories and shown directly
        // in the host, so each list can be read on its own.
        pages.add((UserProfileAskRvFragment) UserProfileAskRvFragment.newInstanceByUserAsk(host, "1002"));
        pages.add((UserProfileAskRvFragment) UserProfileAskRvFragment.newInstanceByUserReplyAsk(host, "1002"));
        for (UserProfileAskRvFragment page : pages) {
            show(page);
            List<String> titles = new ArrayList<>();
            for (Object row : rows(page)) {
                titles.add(((ASKItem) row).getTitle());
            }
            lists.add(titles);
        }
        assertTrue(lists.get(0).contains("东京地铁一日券划算吗？") && lists.get(0).contains("东京住新宿还是银座？"));
        // User 1002 has exactly one answered question.
        assertEquals(1, lists.get(1).size());
        assertEquals("东京迪士尼哪天人少？", lists.get(1).get(0));
        Intent question = tapRow(pages.get(1), 0);
        assertEquals(AskDetailActivity.class.getName(), question.getComponent().getClassName());
        // The question page receives a URL built from the stub server's base address and question
        // id 6101.
        assertEquals(server.baseUrl() + "/ask/question/6101.html", question.getStringExtra("url"));
    }

    @Test
    public void partnerTabListsTheUsersPartnerPosts() {
        UserProfilePartnerRvFragment tab = show(UserProfilePartnerRvFragment.newInstance(host, "1001"));
        List<Object> rows = rows(tab);
        assertEquals(1, rows.size());
        assertEquals("三月找人同游京都赏樱", ((PartnerItem) rows.get(0)).getTitle());
        assertEquals(ArticleDetailActivity.class.getName(), tapRow(tab, 0).getComponent().getClassName());
    }
}
