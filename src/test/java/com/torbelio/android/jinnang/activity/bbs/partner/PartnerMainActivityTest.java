/*
 * Exercises the partner home screen against the stub backend. The tests cover the post list and
 * its banner tips, the travel-time and destination filters chosen from popup windows, and opening
 * a post whose page takes a reply. Activities are built through Robolectric controllers, kept in
 * controller or screens, and in tearDown taken through pause, stop and destroy before the server
 * stops and the user is signed out. setUp signs out first, so each test starts without a user;
 * only the reply test signs in.
 */
package com.torbelio.android.jinnang.activity.bbs.partner;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.ArticleReplyActivity;
import com.torbelio.android.jinnang.activity.bbs.PageWebViewShadow;
import com.torbelio.android.jinnang.adapter.bbs.ask.BBSPartnerListAdapterEx;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerFilters;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerItem;
import com.torbelio.android.jinnang.manager.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/**
 * The partner home lists the newest partner posts under the server's tips; a travel time keeps the posts of trips in it,
 * a destination the posts that go there; a post opens its page, which takes a reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PartnerMainActivityTest {

    private BackendServer server;
    /**
     * Holds the home screen's controller in the filter test, which builds the screen without
     * open(), so it is torn down on its own.
     */
    private ActivityController<PartnerMainActivity> controller;

    /**
     * Every screen built by open() is kept here and destroyed in tearDown, so no activity outlives
     * its test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        signOut();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Null when a test never built the home screen this way.
            controller.pause().stop().destroy();
        }
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
        signOut();
    }

    /**
     * Logs out, then releases both singletons, so the next getInstance starts without a user.
     */
    private static void signOut() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
    }

    /**
     * Blocks on the main looper until the login returns a User, stores it, then releases
     * UserManager so it is not reused from before the sign-in.
     */
    private static void signIn(String account, String password) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("username", account);
        params.put("password", password);
        QyerRequest<User> login = QyerReqFactory.newPost("https://open.api.example/app/user/login", User.class, params);
        User[] user = new User[1];
        JoyHttp.getLauncher().launchRefreshOnly(login).subscribe(u -> user[0] = u);
        waitFor(() -> user[0] != null);
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(user[0]);
        UserManager.releaseInstance();
    }

    /**
     * Builds and sets up the screen from the intent and registers its controller for teardown.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
        screens.add(opened);
        return opened.get();
    }

    /**
     * Titles are collected in adapter order, so comparing the list with equals also checks the
     * order.
     */
    private static List<String> titles(BBSPartnerListAdapterEx adapter) {
        List<String> titles = new ArrayList<>();
        for (PartnerItem item : adapter.getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void listsTheNewestPostsAndFiltersThemByTravelTimeAndDestination() {
        Activity forum = Robolectric.buildActivity(Activity.class).setup().get();
        PartnerMainActivity.startActivity(forum);
        Intent intent = shadowOf(forum).getNextStartedActivity();
        controller = Robolectric.buildActivity(PartnerMainActivity.class, intent).setup();
        PartnerMainActivity home = controller.get();
        RecyclerView list = home.findViewById(R.id.root_recyclerview);
        BBSPartnerListAdapterEx adapter = (BBSPartnerListAdapterEx) list.getAdapter();
        // Four posts load before any filter is applied.
        waitFor(() -> adapter.getData() != null && adapter.getData().size() == 4);
        // Out of touch mode (as here) the first clickable row takes the focus and the list scrolls it into view, past
        // its banner header: back to the top, where a user sees the banner's tips.
        list.scrollToPosition(0);
        // The tips view exists only once the banner header has been bound after the scroll.
        waitFor(() -> home.findViewById(R.id.tvTips) != null);
        assertEquals("曼谷跨年，找人一起逛夜市", adapter.getItem(0).getTitle());
        assertEquals("结伴出行请注意人身和财产安全\n见面请约在公共场所，不要轻易向陌生人转账",
                ((TextView) home.findViewById(R.id.tvTips)).getText().toString());

        home.findViewById(R.id.tvDate).performClick();
        // The popup and its list view appear asynchronously, so both are awaited before the list
        // is read.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_selection) != null);
        ListView times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_selection);
        // There are four time options; the click passes the row view built for position 1, with
        // position 1 and id 1.
        assertEquals(4, times.getAdapter().getCount());
        times.performItemClick(times.getAdapter().getView(1, null, times), 1, 1);
        // The filter reloads from the server; two posts have trips in the chosen time.
        waitFor(() -> adapter.getData().size() == 2);
        assertEquals("2027年1月", ((TextView) home.findViewById(R.id.tvDate)).getText().toString());
        assertEquals(List.of("曼谷跨年，找人一起逛夜市", "一月东京自由行缺一人"), titles(adapter));

        home.findViewById(R.id.tvDestination).performClick();
        View places = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView continents = places.findViewById(R.id.lv_frist_selection);
        // The first continent is chosen, passing a null view with position 0 and id 0.
        continents.performItemClick(null, 0, 0);
        ListView asia = places.findViewById(R.id.lv_second_selection);
        // The item at index 1 of the second list is checked to be the city before it is picked, so
        // the pick is known to target that place.
        assertEquals("东京", ((PartnerFilters.Destination.Place) asia.getAdapter().getItem(1)).getPlace_name());
        asia.performItemClick(null, 1, 1);
        // Exactly one post remains after the destination is picked.
        waitFor(() -> adapter.getData().size() == 1);
        assertEquals("一月东京自由行缺一人", adapter.getItem(0).getTitle());
    }

    @Test
    @Config(shadows = PageWebViewShadow.class)
    public void aPostOpensItsPageAndTakesAReply() throws Exception {
        // Replying needs a signed-in user; the stored reply must carry this user's uid, 1001.
        signIn("86-13800000001", "wang2024");
        Activity forum = Robolectric.buildActivity(Activity.class).setup().get();
        PartnerMainActivity.startActivity(forum);
        PartnerMainActivity home = open(PartnerMainActivity.class, shadowOf(forum).getNextStartedActivity());
        BBSPartnerListAdapterEx adapter = (BBSPartnerListAdapterEx) ((RecyclerView) home.findViewById(R.id.root_recyclerview)).getAdapter();
        waitFor(() -> adapter.getData() != null && !adapter.getData().isEmpty());
        // The listener is called directly, with a null view and row 0, to open the first post.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0, adapter.getItem(0));

        ArticleDetailActivity page = open(ArticleDetailActivity.class, shadowOf(home).getNextStartedActivity());
        PageWebViewShadow web = Shadow.extract(page.getWebWidget().getWebView().getView());
        // The first post is 8102, and its page URL carries that tid.
        assertTrue(web.getLastLoadedUrl().endsWith("/bbs/partner.html?tid=8102"));
        web.finishPage();
        // Idling after the page finishes lets callbacks posted by the load run before the link is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.clickLink("回复楼主"));
        // The reply form is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Intent replyIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        ArticleReplyActivity reply = open(ArticleReplyActivity.class, replyIntent);
        ((EditText) reply.findViewById(R.id.ed_content)).setText("我也28号到曼谷，一起吧");
        ViewGroup send = reply.getTitleRightView();
        // The send action is the last child of the title bar's right-hand view group.
        send.getChildAt(send.getChildCount() - 1).performClick();
        waitFor(reply::isFinishing);
        List<JSONObject> replies = server.store().list("partner_replies");
        // Exactly one reply is stored, with the post's tid, the user's uid and the typed message.
        assertEquals(1, replies.size());
        assertEquals("8102", replies.get(0).getString("tid"));
        assertEquals("1001", replies.get(0).getString("uid"));
        assertEquals("我也28号到曼谷，一起吧", replies.get(0).getString("message"));
    }
}
