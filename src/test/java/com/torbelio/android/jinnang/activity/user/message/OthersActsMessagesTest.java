/*
 * Acts out one user following another, or liking or commenting on the other's note, against the
 * stub backend. It then signs in as the other user and reads the matching message page. signIn
 * signs out first so users can be switched; setUp and tearDown also sign out, and teardown
 * releases the user manager. Message pages are opened through their start-for-result helpers from
 * a plain host, and their rows are read once the adapter has data. Every action screen is
 * destroyed before the sign-in switch.
 */
package com.torbelio.android.jinnang.activity.user.message;

import com.torbelio.android.AccountSignIn;
import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.comment.UgcCommentListDialogActivity;
import com.torbelio.android.jinnang.activity.post.comment.UgcCommentListFragment;
import com.torbelio.android.jinnang.activity.post.detail.UgcDetailListActivity;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.bean.user.UserWebMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * What one user does to another (follows them, likes or comments on their note) reaches the other's message pages:
 * the new fans, the likes and the comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class OthersActsMessagesTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
        // Released after signing out, so the next test gets a new user manager.
        QyerUserManager.releaseInstance();
    }

    private static void signIn(String name, String password) {
        // Signing out first lets a test switch from one user to another.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AccountSignIn.signIn(name, password);
    }

    /** The first row of a message page of the signed-in user, laid out. */
    private static View firstRow(RecyclerView list) {
        // Waits for at least one row, then lays the list out at 1080 by 1920 so that the holder at
        // position 0 exists.
        waitFor(() -> list.getAdapter() != null && ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The messages of a message page's rows, in any order: the data's messages carry fixed dates, which may lie after the machine's today. */
    private static List<String> messages(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null && ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        List<String> messages = new ArrayList<>();
        for (Object row : ((BaseRvAdapter<?, ?>) list.getAdapter()).getData()) {
            // Each data item is read as a UserWebMsg.Msg, and its message text is collected.
            messages.add(((UserWebMsg.Msg) row).getMsg());
        }
        return messages;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The signed-in user's likes or comments page, as the message center opens it. */
    private static ActivityController<UserMessageCommentsLikesActivity> messagePage(int type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code 1001 and the page type go through the helper; the recorded for-result
        // intent carries them into the page built below.
        UserMessageCommentsLikesActivity.startActivityForResult(host, 1001, type);
        return Robolectric.buildActivity(UserMessageCommentsLikesActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
    }

    /** Note 3003 of 小王去旅行 (1001) in the detail list, opened by 背包客阿丽 (1002). */
    private static ActivityController<UgcDetailListActivity> openNoteAsAnother() {
        signIn("背包客阿丽", "li2024");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(UgcIntentHelper.getBaseIntent(host, "3003", false, null));
        ActivityController<UgcDetailListActivity> detail =
                Robolectric.buildActivity(UgcDetailListActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Waits until the note has loaded into the list, then lays the list out so the first row's
        // holder exists for the tests' clicks.
        waitFor(() -> !detail.get().getUgcListAdapter().getData().isEmpty());
        RecyclerView list = detail.get().getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return detail;
    }

    @Test
    public void aFollowedUserFindsTheNewFanOnTheNewFansPage() {
        signIn("小王去旅行", "wang2024");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // User 1001 opens the profile of user 1002.
        UserProfileActivity.startActivity(host, "1002");
        ActivityController<UserProfileActivity> profile =
                Robolectric.buildActivity(UserProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TextView follow = profile.get().findViewById(R.id.tv_follow_status);
        // The button reads 回粉 once the profile's follow state has loaded. Tapping it and waiting
        // for 互相关注 confirms the server took the follow.
        waitFor(() -> "回粉".equals(follow.getText().toString()));
        follow.performClick();
        waitFor(() -> "互相关注".equals(follow.getText().toString()));
        profile.pause().stop().destroy();

        signIn("背包客阿丽", "li2024");
        // Now signed in as the followed user, the test opens the new fans page for result with
        // request code 1003 from the same host.
        UserMessageNewFansActivity.startActivityForResult(host, 1003);
        ActivityController<UserMessageNewFansActivity> fans = Robolectric.buildActivity(UserMessageNewFansActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        View row = firstRow(fans.get().getRecyclerView());
        assertEquals("小王去旅行关注了你", text(row, R.id.tvMessage));
        // The time must have the shape dddd-dd-dd dd:dd in digits; its actual text serves as the
        // failure message.
        assertTrue(text(row, R.id.tvTime), text(row, R.id.tvTime).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        fans.pause().stop().destroy();
    }

    @Test
    public void aLikeOfTheUsersNoteIsOnTheirLikesPage() {
        ActivityController<UgcDetailListActivity> detail = openNoteAsAnother();
        detail.get().getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivLike).performClick();
        // The like is sent in the background, with nothing for the note to show of the answer.
        waitFor(() -> String.valueOf(server.store().byId("posts", "3003").getString("likers")).contains("1002"));
        detail.pause().stop().destroy();

        signIn("小王去旅行", "wang2024");
        // The note's owner then opens the likes page as the message center would.
        ActivityController<UserMessageCommentsLikesActivity> likes = messagePage(UserMessageCommentsLikesActivity.TYPE_LIKES);
        List<String> messages = messages(likes.get().getRecyclerView());
        // The collected messages serve as the failure message.
        assertTrue(messages.toString(), messages.contains("背包客阿丽 赞了你的笔记「巴黎雨天也很美」"));
        likes.pause().stop().destroy();
    }

    @Test
    public void aCommentOnTheUsersNoteIsOnTheirCommentsPage() {
        ActivityController<UgcDetailListActivity> detail = openNoteAsAnother();
        // Tapping the comment area starts the comment sheet, which is built from the recorded
        // intent.
        detail.get().getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flComment).performClick();
        ActivityController<UgcCommentListDialogActivity> sheet = Robolectric.buildActivity(UgcCommentListDialogActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup();
        UgcCommentListFragment comments = (UgcCommentListFragment) sheet.get().getSupportFragmentManager()
                .findFragmentByTag("dialog").getChildFragmentManager().getFragments().get(0);
        // The reply bar is looked up from the window's root view rather than from the fragment's
        // own view.
        comments.getView().getRootView().findViewById(R.id.rlReply).performClick();
        ShadowActivity.IntentForResult write = shadowOf(sheet.get()).getNextStartedActivityForResult();
        // The input page never runs. Its result is delivered straight back with the typed text and
        // the publish flag set, as if the user had written and published the comment.
        shadowOf(sheet.get()).receiveResult(write.intent, Activity.RESULT_OK, new Intent()
                .putExtra("ex_key_input_content", "雨天的巴黎也想去").putExtra("ex_key_finish_with_publish", true));
        // One comment in the sheet's list shows the comment was posted.
        waitFor(() -> comments.getCommentListAdapter().getData().size() == 1);
        sheet.pause().stop().destroy();
        detail.pause().stop().destroy();

        signIn("小王去旅行", "wang2024");
        // The note's owner then opens the comments page as the message center would.
        ActivityController<UserMessageCommentsLikesActivity> page = messagePage(UserMessageCommentsLikesActivity.TYPE_COMMENTS);
        List<String> messages = messages(page.get().getRecyclerView());
        assertTrue(messages.toString(), messages.contains("背包客阿丽 评论了你：雨天的巴黎也想去"));
        page.pause().stop().destroy();
    }
}
