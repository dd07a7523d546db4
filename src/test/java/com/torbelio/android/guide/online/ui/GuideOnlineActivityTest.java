/*
 * Checks the online guide page. It shows one pager tab per catalog, each with an abstract above
 * its pages. Pages are grouped by the name before "｜", or listed plainly for a "cover-list"
 * catalog. A page opens the reader at its place among all the guide's pages, and the reader's next
 * button crosses into the following catalog. Other tests cover a trailing grouped page, a catalog
 * with no pages, and the share and feedback menus. Every test waits for the pager's adapter, which
 * is set once the server answers.
 */
package com.torbelio.android.guide.online.ui;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.share.JoyShare;
import com.torbelio.android.MainLooperWait;
import com.torbelio.android.jinnang.activity.setting.FeedBackActivity;

import com.torbelio.android.guide.R;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** An online guide, as a guide list opens it: a tab a catalog, each a cover then its pages; a page opens the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class GuideOnlineActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Enabled before the server starts and before any page is built.
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        // The guide pages read the signed-in user through the login service that the app's own start
        // (QaApplication -> QyerModuleConfig.initGuideModule) hands the guide module; nobody is signed in.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsEachCatalogAndOpensThePageReaderInTheGuidesSequence() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        GuideOnlineActivity.startActivity(list, "303");
        GuideOnlineActivity guide = Robolectric.buildActivity(GuideOnlineActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ViewPager pager = guide.findViewById(R.id.vpContent);
        long end = System.currentTimeMillis() + 10000;
        // Loops until the pager has an adapter or 10 s pass.
        while (pager.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // One more idle, so the pager creates its catalog pages after the adapter is set.
        shadowOf(Looper.getMainLooper()).idle();

        // The tab strip's first child holds one title view per catalog.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) guide.findViewById(R.id.tabStrip)).getChildAt(0);
        assertEquals("美食", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("大城府", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewGroup firstCatalog = (ViewGroup) pager.getChildAt(0);
        assertEquals("曼谷是泰国的首都，寺庙、夜市与街头美食汇聚之城。",
                ((TextView) firstCatalog.findViewById(R.id.tvAbstract)).getText().toString());
        // Pages sharing the name before "｜" form one group.
        ExpandableListView pages = firstCatalog.findViewById(R.id.qy_guide_elv);
        // In the first catalog, group 0 holds two pages that share a name before "｜", and group 1
        // is a single page.
        assertEquals(2, pages.getExpandableListAdapter().getGroupCount());
        assertEquals(2, pages.getExpandableListAdapter().getChildrenCount(0));

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // A "cover-list" catalog lists its pages plainly.
        assertEquals(2, findListView((ViewGroup) pager.getChildAt(1)).getCount());

        // A group without sub-pages opens the reader at that page, among all the guide's pages.
        pages.performItemClick(pages.getChildAt(1), 1, pages.getItemIdAtPosition(1));
        Intent reader = shadowOf(guide).getNextStartedActivity();
        assertEquals(2, reader.getIntExtra("position", -1));
        PageReaderDetailActivity readerPage = Robolectric.buildActivity(PageReaderDetailActivity.class, reader).setup().get();
        assertEquals("交通", readerPage.getTitleTextView().getText().toString());
        readerPage.findViewById(R.id.tvNext).performClick();
        // Next goes past the catalog's end into the following catalog's page, "大城府".
        assertEquals("大城府", readerPage.getTitleTextView().getText().toString());
    }

    /** Opens the guide as a guide list opens it and waits for its catalogs' pager. */
    private static GuideOnlineActivity openGuide(String guideId) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        GuideOnlineActivity.startActivity(list, guideId);
        GuideOnlineActivity guide = Robolectric.buildActivity(GuideOnlineActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ViewPager pager = guide.findViewById(R.id.vpContent);
        // Waits for the pager's adapter, then idles once more so the catalog pages exist.
        MainLooperWait.waitFor(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    @Test
    public void theLastPageJoinsTheGroupOfThePagesBeforeItWithItsName() {
        GuideOnlineActivity guide = openGuide("301");
        ViewPager pager = guide.findViewById(R.id.vpContent);

        // "景点｜浅草寺" and "景点｜东京塔", the catalog's last page: one group of two.
        ExpandableListView pages = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.qy_guide_elv);
        // Two pages named "景点｜…" form one group, even though the second is the catalog's last
        // page.
        assertEquals(1, pages.getExpandableListAdapter().getGroupCount());
        assertEquals(2, pages.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void aPageOpensTheReaderWhenAnotherCatalogHasNoPages() {
        // Adds to guide 303's catalog list an entry that has an id and an abstract but no pages,
        // before the guide is opened.
        JSONObject empty = new JSONObject();
        empty.put("id", 3033);
        empty.put("display_abstract", "曼谷的博物馆。");
        server.store().find("guide_catalogs", "jn_id", "303").getJSONArray("pagedetail").add(empty);
        GuideOnlineActivity guide = openGuide("303");
        ViewPager pager = guide.findViewById(R.id.vpContent);

        ExpandableListView pages = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.qy_guide_elv);
        // The same click as in the first test must still reach the reader despite the empty
        // catalog.
        pages.performItemClick(pages.getChildAt(1), 1, pages.getItemIdAtPosition(1));
        assertEquals(PageReaderDetailActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppsMenuOnAGuideAndOnItsPageSharesAndSendsFeedback() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        GuideOnlineActivity.startActivity(list, "303");
        ActivityController<GuideOnlineActivity> guide = Robolectric.buildActivity(GuideOnlineActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        ViewPager pager = guide.get().findViewById(R.id.vpContent);
        MainLooperWait.waitFor(() -> pager.getAdapter() != null);

        // The guide's cover: the app's share panel with five shares and the browser.
        guide.get().findViewById(R.id.ivMore).performClick();
        // Five share targets plus the browser make six items.
        JoyShare cover = (JoyShare) ShadowDialog.getLatestDialog();
        assertEquals(6, cover.getAdapter().getItemCount());
        // Dismissed so that the next getLatestDialog returns the reader's menu rather than this
        // one.
        cover.dismiss();

        ExpandableListView pages = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.qy_guide_elv);
        pages.performItemClick(pages.getChildAt(1), 1, pages.getItemIdAtPosition(1));
        ActivityController<PageReaderDetailActivity> reader = Robolectric.buildActivity(PageReaderDetailActivity.class,
                shadowOf(guide.get()).getNextStartedActivity()).setup();
        reader.get().getTitleMoreView().performClick();
        JoyShare menu = (JoyShare) ShadowDialog.getLatestDialog();
        // Idles so the menu's grid creates its rows.
        shadowOf(Looper.getMainLooper()).idle();
        // A row (icon over name) of the menu's grid.
        RecyclerView grid = (RecyclerView) menu.findViewById(com.ixletro.R.id.tvName).getParent().getParent();
        // Feedback, signed out: the feedback form of this page of this guide.
        grid.findViewHolderForAdapterPosition(menu.getAdapter().getItemCount() - 2).itemView.performClick();
        assertFalse(menu.isShowing());
        Intent feedback = shadowOf(reader.get()).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("交通", feedback.getStringExtra("jnName"));
        // The prefilled content names the guide in 《》 and then the page.
        assertEquals("《曼谷锦囊》的交通中：", feedback.getStringExtra("content"));
        // The reader is destroyed before the guide page that opened it.
        reader.pause().stop().destroy();
        guide.pause().stop().destroy();
    }

    /**
     * Searches depth first and returns the first ListView that is not an ExpandableListView (which
     * is itself a ListView), or null if none is found.
     */
    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView && !(group.getChildAt(i) instanceof ExpandableListView)) {
                return (ListView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
