package com.torbelio.android.jinnang.activity.bbs;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.activity.main.post.MainPostTravelNoteFragment;
import com.torbelio.android.jinnang.bean.post.PostBbsArticleItem;
import com.torbelio.android.jinnang.manager.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import stubs.backend.BackendServer;

/** A thread of the home tab's travel notes opens in the thread screen: its page, its counts, and a reply sent from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class, shadows = PageWebViewShadow.class)
public class ArticleDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
        UserManager.getInstance(RuntimeEnvironment.getApplication());
        server = BackendServer.start();
        final QyerUserManager manager = QyerUserManager.getInstance(RuntimeEnvironment.getApplication());
        manager.logout();
        manager.loginQyerByAccount("小王去旅行", "wang2024", "", new AccountListener() {
            @Override
            public void onAccountTaskPre() {
            }

            @Override
            public void onAccountTaskSuccess(Object user) {
                manager.setUser((User) user);
            }

            @Override
            public void onAccountTaskFailed(String message, int status, SNSBean bean) {
            }
        });
        waitFor(manager::isLogin);
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
        QyerUserManager.releaseInstance();
    }

    /** The text of the view, "" while the screen does not hold it yet. */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void travelNoteOpensItsThreadWithItsCountsAndTakesAReply() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainPostTravelNoteFragment notes = MainPostTravelNoteFragment.newInstance(home);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notes).commitNow();
        waitFor(() -> notes.getRecyclerView().getAdapter() != null && notes.getRecyclerView().getAdapter().getItemCount() > 1);
        BaseRvAdapter<?, ?> rows = (BaseRvAdapter<?, ?>) notes.getRecyclerView().getAdapter();
        int row = 0;
        while (!(rows.getItem(row) instanceof PostBbsArticleItem)
                || !"北海道冬季滑雪攻略".equals(((PostBbsArticleItem) rows.getItem(row)).getTitle())) {
            row++;
        }
        notes.onItemClick(rows, null, row, (IMainPostItem) rows.getItem(row));

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        ArticleDetailActivity thread = Robolectric.buildActivity(ArticleDetailActivity.class, opened).setup().get();
        PageWebViewShadow page = Shadow.extract(thread.getWebWidget().getWebView().getView());
        assertTrue(page.getLastLoadedUrl().endsWith("/bbs/thread-4101-1.html"));
        page.finishPage();

        // The page's html makes it a travel-note thread; its counts come from the server: 12 likes, 2 replies.
        waitFor(() -> "12".equals(text(thread, R.id.tvLikeCount)) && "2".equals(text(thread, R.id.tvCommentCount)));
        assertEquals("1/1页", thread.getTitleBarMidTextView().getText().toString());

        thread.findViewById(R.id.llRootReply).performClick();
        Intent reply = shadowOf(thread).getNextStartedActivityForResult().intent;
        ArticleReplyActivity form = Robolectric.buildActivity(ArticleReplyActivity.class, reply).setup().get();
        ((EditText) form.findViewById(R.id.ed_content)).setText("雪票在山脚买到了，谢谢");
        for (int i = 0; i < form.getTitleRightView().getChildCount(); i++) {
            View send = form.getTitleRightView().getChildAt(i);
            if (send instanceof TextView && form.getString(R.string.send).contentEquals(((TextView) send).getText())) {
                send.performClick();
            }
        }
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JSONObject sent = null;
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
}
