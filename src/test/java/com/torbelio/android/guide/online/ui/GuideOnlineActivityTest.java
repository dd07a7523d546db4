package com.torbelio.android.guide.online.ui;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torbelio.android.guide.QyGuideConfig;
import com.torbelio.android.guide.R;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** An online guide, as a guide list opens it: a tab a catalog, each a cover then its pages; a page opens the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class GuideOnlineActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        // The host app's guide-module set-up (QyerModuleConfig.initGuideModule, not in the build yet) gives the
        // guide pages the signed-in user; here nobody is signed in.
        QyGuideConfig.setLoginService(new QyGuideConfig.IUserLoginService() {
            public boolean isLogin() {
                return false;
            }

            public String getUserId() {
                return "";
            }

            public String getUserName() {
                return "";
            }

            public String getAccessToken() {
                return "";
            }

            public void startLoginActivity(Activity activity) {
            }
        });
    }

    @After
    public void tearDown() {
        QyGuideConfig.setLoginService(null);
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
        while (pager.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup tabs = (ViewGroup) ((ViewGroup) guide.findViewById(R.id.tabStrip)).getChildAt(0);
        assertEquals("美食", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("大城府", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewGroup firstCatalog = (ViewGroup) pager.getChildAt(0);
        assertEquals("曼谷是泰国的首都，寺庙、夜市与街头美食汇聚之城。",
                ((TextView) firstCatalog.findViewById(R.id.tvAbstract)).getText().toString());
        // Pages sharing the name before "｜" form one group.
        ExpandableListView pages = firstCatalog.findViewById(R.id.qy_guide_elv);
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
        assertEquals("大城府", readerPage.getTitleTextView().getText().toString());
    }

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
