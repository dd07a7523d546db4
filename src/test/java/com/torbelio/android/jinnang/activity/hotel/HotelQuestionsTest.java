/*
 * Checks the hotel questions pages against a stub backend, with the signed-in user cleared before
 * and after each test. A local wait loop polls the condition while running main-looper work. A
 * sign-in helper logs in through a real request and stores the user, and a launch helper builds
 * whichever activity the previous one started. A shared path opens hotel 9001's question list and
 * then its second question, where one account may answer and another is refused. A signed-out ask
 * on another hotel goes to the sign-in page.
 */
package com.torbelio.android.jinnang.activity.hotel;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.hotel.HotelQuestion;
import com.torbelio.android.jinnang.manager.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The questions about a hotel: its questions as the server keeps them, a question's answers, asking, and
 * answering, which only a guest who stayed at the hotel may do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class HotelQuestionsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // Both user singletons are dropped before the server starts, so no user from an earlier
        // test is still signed in.
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // The signed-in user of these tests is no one's once their server is gone.
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
    }

    /**
     * Polls for up to 5000 ms, running queued main-looper work between checks and yielding so
     * request threads can progress; the final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Signs in through the normal request path against the stub. It posts the account and password
     * along with the default params, waits for the parsed User and hands it to the user manager.
     * UserManager is then released so its next instance is made after the user is set.
     */
    private static void signIn(String account, String password) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("username", account);
        params.put("password", password);
        QyerRequest<User> login = QyerReqFactory.newPost("https://open.api.example/app/user/login", User.class, params);
        User[] user = new User[1];
        // The one-element array lets the subscriber's lambda store the user for the wait below to
        // see.
        JoyHttp.getLauncher().launchRefreshOnly(login).subscribe(u -> user[0] = u);
        waitFor(() -> user[0] != null);
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(user[0]);
        UserManager.releaseInstance();
    }

    /**
     * Takes the caller's next started intent, checks that it targets the expected class and builds
     * that activity; an empty queue ends in a NullPointerException.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's own rows, without the load-more footer. */
    private static ListAdapter rows(android.widget.ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Unwraps only when there is a header or footer wrapper, so lists with and without one
        // both work.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Opens the questions of the Shinjuku hotel as the hotel order page does, then its first question. */
    private HotelQuestionDetailActivity openFirstQuestion() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelQuestionsListActivity.startActivity(caller, "9001", "东京新宿华盛顿酒店");
        HotelQuestionsListActivity list = next(caller, HotelQuestionsListActivity.class);
        // The adapter is waited for first, because rows returns null for a list with no adapter
        // and getCount would then throw.
        waitFor(() -> list.getListView().getAdapter() != null && rows(list.getListView()).getCount() == 2);
        ListAdapter rows = rows(list.getListView());
        // Newest first: the luggage question, then the walk to the station.
        assertEquals("可以寄存行李吗？", ((HotelQuestion) rows.getItem(0)).getContent());
        // Row 1 is the older question, about the walk to the station; its row is built from the
        // adapter and clicked.
        View row = rows.getView(1, null, list.getListView());
        row.performClick();
        HotelQuestionDetailActivity detail = next(list, HotelQuestionDetailActivity.class);
        waitFor(() -> detail.getListView().getAdapter() != null && rows(detail.getListView()).getCount() == 2);
        return detail;
    }

    @Test
    public void questionShowsItsAnswersAndAGuestWhoStayedAnswersIt() {
        // This account is answered with the offer to reply, so it counts as a guest who stayed.
        signIn("86-13800000001", "wang2024");
        HotelQuestionDetailActivity detail = openFirstQuestion();
        assertEquals("酒店离新宿站走路要多久？", ((TextView) detail.findViewById(R.id.tvQuest)).getText().toString());
        assertEquals("共2个回答", ((TextView) detail.findViewById(R.id.tvAnswer)).getText().toString());
        assertEquals("我住过，我来答", ((TextView) detail.findViewById(R.id.tvPublish)).getText().toString());

        // On this account the publish area opens the answer form.
        detail.findViewById(R.id.llPublishQuestion).performClick();
        HotelPublishQuestionActivity publish = next(detail, HotelPublishQuestionActivity.class);
        ((EditText) publish.findViewById(R.id.etContent)).setText("前台可以说中文。");
        // The send button is found by its text in the title bar.
        publishTap(publish);
        waitFor(publish::isFinishing);
        // The answers page is told and reloads: the new answer comes first.
        waitFor(() -> "共3个回答".equals(((TextView) detail.findViewById(R.id.tvAnswer)).getText().toString()));
        // Item 0 of the answers list is the new answer's text itself.
        assertEquals("前台可以说中文。", rows(detail.getListView()).getItem(0));
    }

    /**
     * Looks among the title bar's touchable views for a TextView reading 发布. The last match wins,
     * and if none is found performClick throws NullPointerException.
     */
    private static void publishTap(HotelPublishQuestionActivity publish) {
        TextView send = null;
        for (View v : publish.getTitleView().getTouchables()) {
            if (v instanceof TextView && "发布".contentEquals(((TextView) v).getText())) {
                send = (TextView) v;
            }
        }
        send.performClick();
    }

    @Test
    public void guestWhoNeverStayedMayNotAnswer() {
        // This account never stayed at the hotel, so the button shows the refusal and a tap starts
        // nothing.
        signIn("86-13900000002", "li2024");
        HotelQuestionDetailActivity detail = openFirstQuestion();
        assertEquals("抱歉！仅限预订过酒店的真实用户回答", ((TextView) detail.findViewById(R.id.tvPublish)).getText().toString());
        detail.findViewById(R.id.llPublishQuestion).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void signedOutAskingGoesToSignIn() {
        // No one is signed in here, since setUp released both user singletons, so asking on hotel
        // 9004's list goes to the sign-in page.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelQuestionsListActivity.startActivity(caller, "9004", "大阪难波瑞士南海酒店");
        HotelQuestionsListActivity list = next(caller, HotelQuestionsListActivity.class);
        waitFor(() -> list.getListView().getAdapter() != null && rows(list.getListView()).getCount() == 1);
        list.findViewById(R.id.llPublishQuestion).performClick();
        assertEquals(LoginFragmentActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
