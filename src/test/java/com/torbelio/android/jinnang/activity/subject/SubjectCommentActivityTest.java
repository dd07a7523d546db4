/*
 * Signs in with a login request that goes through the app's own HTTP stack to the stub server, and
 * then opens the comment list for topic "zt-88" from its startActivity intent. The list must start
 * empty. A tap on the reply bar records an intent for result, which the test uses to build and
 * drive CommentOnSubjectActivity. The writer's RESULT_OK is then fed back to the list, which must
 * show one row with the comment and its author. Both setUp and tearDown log out, so the signed-in
 * user cannot carry over between tests.
 */
package com.torbelio.android.jinnang.activity.subject;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** A topic's comments: a signed-in user writes one from the list's bar, and the list shows it with its author. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class SubjectCommentActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    /**
     * Adds the account fields to the default request parameters and posts the login. Each User
     * emitted is collected into a list. Errors are only printed, so a failed login surfaces as the
     * waitFor timeout. The first collected user is then stored in the user manager.
     */
    private void signIn() {
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        waitFor(() -> !users.isEmpty());
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
    }

    /**
     * Polls for up to 10000 ms, running main-looper tasks on each pass, and finally asserts the
     * condition.
     */
    private void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lays out the list at 1080x1920 so that rows are bound and view holders exist for later
     * lookups. It counts 0 when no adapter is set. Otherwise it casts to BaseRvAdapter and uses
     * getRealItemCount, and an adapter of any other type would throw ClassCastException.
     */
    private static int rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getAdapter() == null ? 0 : ((com.ixletro.ui.extension.adapter.BaseRvAdapter) list.getAdapter()).getRealItemCount();
    }

    @Test
    public void writtenCommentIsListed() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubjectCommentActivity.startActivity(host, "zt-88");
        ActivityController<SubjectCommentActivity> listController =
                Robolectric.buildActivity(SubjectCommentActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        SubjectCommentActivity list = listController.get();
        // Runs the first load before the list is asserted empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(list.getRecyclerView()));

        list.findViewById(R.id.rlReply).performClick();
        // Holds both the writer's intent and its request code. The same intent is later handed
        // back with the result.
        ShadowActivity.IntentForResult write = shadowOf(list).getNextStartedActivityForResult();
        CommentOnSubjectActivity writer = Robolectric.buildActivity(CommentOnSubjectActivity.class, write.intent).setup().get();
        ((EditText) writer.findViewById(R.id.etComment)).setText("这个专题很实用");
        writer.findViewById(R.id.tvSend).performClick();
        waitFor(writer::isFinishing);
        // The writer must finish with RESULT_OK after the send.
        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());

        // Delivers the result to the list with an empty data intent. The test then expects the new
        // comment to appear without any other action.
        shadowOf(list).receiveResult(write.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> rows(list.getRecyclerView()) == 1);
        RecyclerView recyclerView = list.getRecyclerView();
        // The view holder for position 0 exists only because rows() laid out the list during the
        // wait.
        TextView content = recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCommentContent);
        TextView author = recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAuthorName);
        assertEquals("这个专题很实用", content.getText().toString());
        assertEquals("小王去旅行", author.getText().toString());
    }
}
