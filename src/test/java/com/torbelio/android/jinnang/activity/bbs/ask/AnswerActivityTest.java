/*
 * Drives two end-to-end ask flows against an in-process stub backend, building each activity with
 * Robolectric from the intent the previous screen started. setUp resets the user singletons,
 * starts the server, logs out and signs in; tearDown logs out and stops the server, so each test
 * starts with a freshly signed-in user. The first test goes from a user's question list to the
 * question page, then to its answer form, and checks the stored answer. The second opens a
 * question page directly, follows its comment link, posts a comment and checks both the list and
 * the server store.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import com.torbelio.android.AccountSignIn;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.PageWebViewShadow;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.bbs.ask.AskComment;
import com.torbelio.android.jinnang.manager.user.UserManager;
import com.torbelio.android.jinnang.view.ExpandableTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

import stubs.backend.BackendServer;

/**
 * A question of a user's questions opens in the question screen; its page's answer link opens the answer form, whose
 * answer is kept; an answer's comment link opens the answer's comments, which take a comment to its author.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class, shadows = PageWebViewShadow.class)
public class AnswerActivityTest {

    /**
     * The stub backend the app's requests reach; its store() is read after each flow to check what
     * the screens sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // Both managers are released before getInstance, so no user that an earlier test left in
        // these singletons carries over; UserManager is then re-created at once against the
        // application.
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
        UserManager.getInstance(RuntimeEnvironment.getApplication());
        server = BackendServer.start();
        // The logout runs after the server starts and before the sign-in, so the sign-in lands on
        // an empty session.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AccountSignIn.signIn("小王去旅行", "wang2024");
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
        QyerUserManager.releaseInstance();
    }

    @Test
    public void questionOpensAndItsAnswerIsSent() throws Exception {
        // A plain Activity hosts the static start helper, so the intent that helper fires can be
        // read back from the host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserAskActivity.startActivityByUserSelf(host, "1002");
        UserAskActivity list = Robolectric.buildActivity(UserAskActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.getRecyclerView();
        // The list fills asynchronously from the server; waiting for exactly two rows ensures the
        // loaded data is read below, not an empty adapter.
        waitFor(() -> rows.getAdapter() != null && ((BaseRvAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        List<?> asks = ((BaseRvAdapter<?, ?>) rows.getAdapter()).getData();
        // The test does not fix the row order, so it searches for the item with id 6001; the loop
        // has no bound and requires 6001 to be among the rows.
        int row = 0;
        while (!"6001".equals(((ASKItem) asks.get(row)).getId())) {
            row++;
        }
        BaseRvAdapter.OnItemClickListener listener = ((BaseRvAdapter<?, ?>) rows.getAdapter()).getOnItemClickListener();
        // Calling the adapter's listener directly, with a null view, acts as a tap on that row
        // without laying out the RecyclerView.
        listener.onItemClick((BaseRvAdapter<?, ?>) rows.getAdapter(), null, row, asks.get(row));

        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AskDetailActivity.class.getName(), opened.getComponent().getClassName());
        AskDetailActivity question = Robolectric.buildActivity(AskDetailActivity.class, opened).setup().get();
        // The @Config installs PageWebViewShadow on the web view; the test uses it to read the
        // last loaded URL, mark the page finished and click a link by its text.
        PageWebViewShadow page = Shadow.extract(question.getWebWidget().getWebView().getView());
        assertTrue(page.getLastLoadedUrl().endsWith("/ask/question/6001.html"));
        page.finishPage();
        assertTrue(page.clickLink("写回答"));

        // The answer form is started for a result, so its intent comes from
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        Intent answer = shadowOf(question).getNextStartedActivityForResult().intent;
        AnswerActivity form = Robolectric.buildActivity(AnswerActivity.class, answer).setup().get();
        ExpandableTextView asked = form.findViewById(R.id.expand_text_view);
        // The form shows the question title in the expandable view's first child once it has
        // loaded; waiting on that text confirms the form is showing question 6001.
        waitFor(() -> asked.getChildCount() > 0 && "东京地铁一日券划算吗？".contentEquals(((android.widget.TextView) asked.getChildAt(0)).getText()));
        ((EditText) form.findViewById(R.id.etMyAnswer)).setText("三天以上就划算");
        // The send action is the last child of the title bar's right-hand view group.
        form.getTitleRightView().getChildAt(form.getTitleRightView().getChildCount() - 1).performClick();
        // Sending is asynchronous and the form finishes only afterwards, so the result code is
        // checked after this wait.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The stored answer is looked up by its content; question_id 6001 ties it to the opened
        // question, and uid 1001 to the signed-in account.
        JSONObject kept = server.store().find("answers", "content", "三天以上就划算");
        assertEquals("6001", kept.getString("question_id"));
        assertEquals("1001", kept.getString("uid"));
    }

    /** The comments the list shows. */
    private static String comments(AnswerCommentListActivity list) {
        // Joins the content of each AskComment row, each followed by '|', so comments A then B
        // give "A|B|". Rows of any other type are skipped, and a null adapter or an empty list
        // gives an empty string.
        StringBuilder shown = new StringBuilder();
        ListAdapter rows = list.getListView().getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof AskComment) {
                shown.append(((AskComment) rows.getItem(i)).getContent()).append('|');
            }
        }
        return shown.toString();
    }

    @Test
    public void answerCommentsOpenFromTheQuestionPageAndTakeAComment() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The question page is started straight from a URL on the stub server, not through a list.
        AskDetailActivity.startActivity(host, server.baseUrl() + "/ask/question/6101.html");
        AskDetailActivity question = Robolectric.buildActivity(AskDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        PageWebViewShadow page = Shadow.extract(question.getWebWidget().getWebView().getView());
        page.finishPage();
        assertTrue(page.clickLink("评论"));

        Intent opened = shadowOf(question).getNextStartedActivity();
        assertEquals(AnswerCommentListActivity.class.getName(), opened.getComponent().getClassName());
        AnswerCommentListActivity list = Robolectric.buildActivity(AnswerCommentListActivity.class, opened).setup().get();
        // Exactly one existing comment is expected before posting, so the check is an equals on
        // the joined string.
        waitFor(() -> "周二早上也可以吗？|".equals(comments(list)));

        ((EditText) list.findViewById(R.id.etContent)).setText("人少就去");
        list.findViewById(R.id.ivSend).performClick();
        // The check uses endsWith because the new comment is appended after the existing one,
        // giving "existing|new|".
        waitFor(() -> comments(list).endsWith("人少就去|"));
        JSONObject kept = server.store().find("answer_comments", "content", "人少就去");
        assertEquals("9001", kept.getString("aid"));
        assertEquals("1001", kept.getString("uid"));
        // reply_uid is 1002, the answer's author, not the signed-in user 1001: the comment is
        // addressed to the author.
        assertEquals("1002", kept.getString("reply_uid"));
        list.finish();
        question.finish();
    }
}
