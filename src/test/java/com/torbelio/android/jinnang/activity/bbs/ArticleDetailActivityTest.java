/*
 * Runs thread scenarios against the local server with a signed-in account. Thread pages are loaded
 * through PageWebViewShadow: the test calls finishPage to fetch the HTML and report the page as
 * loaded, and only then does the activity's reading of the page take effect. Screens are started
 * through their real entry points, then rebuilt from the recorded intents. Replies and collections
 * are checked in the server's store under the account's uid "1001".
 */
package com.torbelio.android.jinnang.activity.bbs;

import com.torbelio.android.AccountSignIn;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.action.ArticleHotelBottomSheetDialog;
import com.torbelio.android.jinnang.bean.ItemObjBean;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.activity.main.post.MainPostTravelNoteFragment;
import com.torbelio.android.jinnang.bean.post.PostBbsArticleItem;
import com.torbelio.android.jinnang.manager.user.UserManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * A thread of the home tab's travel notes opens in the thread screen: its page, its counts, and a reply sent from it;
 * its photos open the photo pages and grid; the hotels of its author's plan are listed by day and collected at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class, shadows = PageWebViewShadow.class)
public class ArticleDetailActivityTest {

    /**
     * A fresh server per test; its store holds the replies and collects checked below.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // The managers are released first so that each test gets new instances bound to the
        // current Robolectric application and not a previous test's.
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
        UserManager.getInstance(RuntimeEnvironment.getApplication());
        server = BackendServer.start();
        // Logging out before signing in clears any session kept from earlier; the uid "1001"
        // asserted later is the one this sign-in yields.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AccountSignIn.signIn("小王去旅行", "wang2024");
    }

    @After
    public void tearDown() {
        // Logging out before the server stops, then releasing the manager, keeps this user from
        // leaking into the next test.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
        QyerUserManager.releaseInstance();
    }

    /** The text of the view, "" while the screen does not hold it yet. */
    private static String text(Activity activity, int id) {
        // Returning "" instead of failing lets waitFor lambdas poll before the view exists.
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void travelNoteOpensItsThreadWithItsCountsAndTakesAReply() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainPostTravelNoteFragment notes = MainPostTravelNoteFragment.newInstance(home);
        // commitNow attaches the fragment synchronously, so its loading has begun before the wait.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notes).commitNow();
        waitFor(() -> notes.getRecyclerView().getAdapter() != null && notes.getRecyclerView().getAdapter().getItemCount() > 1);
        BaseRvAdapter<?, ?> rows = (BaseRvAdapter<?, ?>) notes.getRecyclerView().getAdapter();
        // The scan has no upper bound: the wanted thread must be among the loaded rows, and rows
        // of other kinds are stepped over.
        int row = 0;
        while (!(rows.getItem(row) instanceof PostBbsArticleItem)
                || !"北海道冬季滑雪攻略".equals(((PostBbsArticleItem) rows.getItem(row)).getTitle())) {
            row++;
        }
        // Calls the fragment's click handler directly; a null view is enough for it to open the
        // thread.
        notes.onItemClick(rows, null, row, (IMainPostItem) rows.getItem(row));

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        ArticleDetailActivity thread = Robolectric.buildActivity(ArticleDetailActivity.class, opened).setup().get();
        // The shadow is the one registered in @Config and is extracted from the real WebView the
        // activity holds.
        PageWebViewShadow page = Shadow.extract(thread.getWebWidget().getWebView().getView());
        assertTrue(page.getLastLoadedUrl().endsWith("/bbs/thread-4101-1.html"));
        // Until this runs, the activity has no page content to read, so counts and title stay
        // empty.
        page.finishPage();

        // The page's html makes it a travel-note thread; its counts come from the server: 12 likes, 2 replies.
        waitFor(() -> "12".equals(text(thread, R.id.tvLikeCount)) && "2".equals(text(thread, R.id.tvCommentCount)));
        // The title bar shows current page over page count; thread-4101-1 is a single page here.
        assertEquals("1/1页", thread.getTitleBarMidTextView().getText().toString());

        thread.findViewById(R.id.llRootReply).performClick();
        // The reply form is started for a result, so its intent is taken from the for-result
        // record and the result is delivered back later.
        Intent reply = shadowOf(thread).getNextStartedActivityForResult().intent;
        ArticleReplyActivity form = Robolectric.buildActivity(ArticleReplyActivity.class, reply).setup().get();
        ((EditText) form.findViewById(R.id.ed_content)).setText("雪票在山脚买到了，谢谢");
        // The send button is found by its text among the title bar's right views, and every child
        // whose text matches is clicked.
        for (int i = 0; i < form.getTitleRightView().getChildCount(); i++) {
            View send = form.getTitleRightView().getChildAt(i);
            if (send instanceof TextView && form.getString(R.string.send).contentEquals(((TextView) send).getText())) {
                send.performClick();
            }
        }
        // The form finishes only after sending, so RESULT_OK here means the post went through.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JSONObject sent = null;
        // The last stored reply with this message wins; if none matches, sent stays null and
        // getString fails the test.
        for (JSONObject stored : server.store().list("replies")) {
            if ("雪票在山脚买到了，谢谢".equals(stored.getString("message"))) {
                sent = stored;
            }
        }
        assertEquals("4101", sent.getString("tid"));
        assertEquals("1001", sent.getString("uid"));

        // Back on the thread, the bar counts the new reply.
        shadowOf(thread).receiveResult(reply, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("3", text(thread, R.id.tvCommentCount));

        // A floor's reply link of this thread (a thread page by the link rules) opens the reply form for that floor.
        thread.onWebViewShouldOverrideUrlLoading(page.getLastLoadedUrl() + "?reply=1&uid=1002&pid=77&floor=2&username=lee");
        Intent floorReply = shadowOf(thread).getNextStartedActivityForResult().intent;
        assertEquals(ArticleReplyActivity.class.getName(), floorReply.getComponent().getClassName());
    }

    @Test
    public void aPhotoOfTheThreadOpensItsPhotosAndTheirGrid() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Opens the same thread 4101 directly, without the home feed.
        ArticleDetailActivity.startActivityByTopic(home, server.baseUrl() + "/bbs/thread-4101-1.html", false);
        ArticleDetailActivity thread = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        PageWebViewShadow page = Shadow.extract(thread.getWebWidget().getWebView().getView());
        page.finishPage();
        waitFor(() -> "12".equals(text(thread, R.id.tvLikeCount)));

        // The third photo of the post opens the photo pages at that photo, among the thread's four.
        page.clickImageLink(2);
        Intent opened = shadowOf(thread).getNextStartedActivity();
        assertEquals(ArticlePhotoViewPagerActivity.class.getName(), opened.getComponent().getClassName());
        ArticlePhotoViewPagerActivity photos = Robolectric.buildActivity(ArticlePhotoViewPagerActivity.class, opened).setup().get();
        ViewPager pager = photos.findViewById(R.id.photoPager);
        waitFor(() -> pager.getAdapter().getCount() == 4);
        assertEquals(2, pager.getCurrentItem());

        // Its grid button opens the grid of the thread's photos by page.
        for (int i = 0; i < photos.getTitleRightView().getChildCount(); i++) {
            if (photos.getTitleRightView().getChildAt(i) instanceof ImageView) {
                photos.getTitleRightView().getChildAt(i).performClick();
            }
        }
        Intent grid = shadowOf(photos).getNextStartedActivity();
        assertEquals(ArticlePhotoListActivity.class.getName(), grid.getComponent().getClassName());
        ArticlePhotoListActivity list = Robolectric.buildActivity(ArticlePhotoListActivity.class, grid).setup().get();
        ListView rows = list.findViewById(R.id.lv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        // Rows of type 1 carry a list of photos; rows of other types add nothing. The sum over all
        // pages must equal the thread's 4 photos.
        int shown = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            ItemObjBean row = (ItemObjBean) rows.getAdapter().getItem(i);
            shown += row.getType() == 1 ? ((List<?>) row.getObjData()).size() : 0;
        }
        assertEquals(4, shown);
        // Finished innermost first so no screen outlives the one that opened it.
        list.finish();
        photos.finish();
        thread.finish();
    }

    @Test
    public void theHotelsOfTheAuthorsPlanAreListedByDayAndCollectedAtOnce() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArticleDetailActivity.startActivityByTopic(home, server.baseUrl() + "/bbs/thread-4101-1.html", false);
        ArticleDetailActivity thread = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        PageWebViewShadow page = Shadow.extract(thread.getWebWidget().getWebView().getView());
        page.finishPage();
        // The button becomes visible only after the page and its plan data have loaded.
        waitFor(() -> thread.findViewById(R.id.showHotelsByDayButton) != null
                && thread.findViewById(R.id.showHotelsByDayButton).getVisibility() == View.VISIBLE);

        thread.findViewById(R.id.showHotelsByDayButton).performClick();
        ArticleHotelBottomSheetDialog sheet = (ArticleHotelBottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.hotelReyclerView);
        List<?> shown = ((BaseRvAdapter<?, ?>) rows.getAdapter()).getData();
        StringBuilder listed = new StringBuilder();
        for (Object row : shown) {
            // Hotel rows show their Chinese name and other rows their toString, so day headers
            // appear as "D1 札幌" between the hotels.
            listed.append(row instanceof HotelSubItem ? ((HotelSubItem) row).getCn_name() : row).append('|');
        }
        assertEquals("D1 札幌|札幌站前酒店|D2 二世谷|二世谷滑雪旅馆|", listed.toString());

        TextView collect = sheet.findViewById(R.id.oneStepCollect);
        collect.performClick();
        // The button's text changes to "已收藏" only after the server answers.
        waitFor(() -> "已收藏".contentEquals(collect.getText()));
        // The one tap must store both hotels, each as type "hotel" under the signed-in uid.
        for (String hotel : new String[]{"7001", "7002"}) {
            JSONObject kept = null;
            for (JSONObject stored : server.store().list("collects")) {
                if ("hotel".equals(stored.getString("type")) && hotel.equals(stored.getString("id"))) {
                    kept = stored;
                }
            }
            assertEquals("1001", kept.getString("uid"));
        }
        sheet.dismiss();
        thread.finish();
    }
}
