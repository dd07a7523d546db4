/*
 * Publishes a question through the ask form and the tag picker against the stub backend. setUp
 * signs a user in by posting a login request through JoyHttp and storing the returned User in
 * QyerUserManager; tearDown signs out and stops the server. The main test first checks that a form
 * with an empty title is refused. It then fills the form, picks tags, passes the tag page's result
 * back to the form by hand, and reads the stored ask. A second test checks that the tag page has
 * no add-photo tile.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Asking a question from an ask list: after its tags are picked, the question reaches the server under the signed-in user, with the place of the list and its tags; an empty title is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class AskPublishActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout(); // no user (nor its old token) left by an earlier test
        // The default request params are extended with the account's username and password for the
        // login post.
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        // Each user the request emits is added to the list; errors are only printed, so a failed
        // login shows up as the waitFor below failing.
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        waitFor(() -> !users.isEmpty());
        // The first user returned is stored as the signed-in user; the ask later carries this
        // user's uid, asserted as 1001.
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        // The loop ends quietly at the five-second deadline, and the condition is then asserted
        // once more, so a success just at the end still passes.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals the given text
     * exactly. It returns null if none matches, so a later performClick on the result would throw
     * NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void questionReachesTheServerWithItsPlace() {
        Activity askList = Robolectric.buildActivity(Activity.class).setup().get();
        // The city id 52 passed here is the value the stored ask's city_id must carry.
        AskPublishActivity.startActivityForResult(askList, "11", "日本", "52", "东京", "", 1001);
        Intent intent = shadowOf(askList).getNextStartedActivityForResult().intent;
        AskPublishActivity ask = Robolectric.buildActivity(AskPublishActivity.class, intent).setup().get();
        View publish = withText(ask.getWindow().getDecorView(), "发布");
        // The ask count is taken before any click, to show that the empty-title click adds none.
        int asksBefore = server.store().list("asks").size();

        // With an empty title, the click must neither finish the form nor reach the server; idling
        // the looper first lets any request it might post run.
        publish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isFinishing());
        assertEquals(asksBefore, server.store().list("asks").size());

        ((EditText) ask.findViewById(R.id.etAskTitle)).setText("京都红叶十一月中旬还来得及吗？");
        ((EditText) ask.findViewById(R.id.etAskContent)).setText("打算住岚山附近");
        // With a title and content filled in, the publish button opens the tag picker for a result
        // instead of posting straight away.
        publish.performClick();
        Intent tagIntent = shadowOf(ask).getNextStartedActivityForResult().intent;
        AppendAskTagActivity tags = Robolectric.buildActivity(AppendAskTagActivity.class, tagIntent).setup().get();
        ViewGroup chosen = tags.findViewById(R.id.qtv_tag);
        // The title's place is suggested as its first tag; a typed word offers the tags that hold it.
        waitFor(() -> chosen.getChildCount() == 1);
        ((EditText) tags.findViewById(R.id.et_name)).setText("签");
        ListView suggestions = tags.findViewById(R.id.lv_autocomplete);
        // Typing one character filters the suggestions; exactly two are expected, and the one at
        // index 1 is picked.
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 2);
        // getView builds a fresh row for that suggestion, and clicking it adds the tag, giving two
        // chosen tags with the suggested place first.
        suggestions.getAdapter().getView(1, null, suggestions).performClick();
        assertEquals(2, chosen.getChildCount());
        ViewGroup titleRight = tags.getTitleRightView();
        // The confirm action is the last child of the title bar's right-hand view group.
        titleRight.getChildAt(titleRight.getChildCount() - 1).performClick();
        waitFor(tags::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        // Activities built separately don't exchange results, so the tag page's result intent is
        // handed to the form by hand; the form then posts the ask and finishes.
        shadowOf(ask).receiveResult(tagIntent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        assertTrue(ask.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        List<JSONObject> asks = server.store().list("asks");
        // The newest ask is taken to be the last one stored.
        JSONObject added = asks.get(asks.size() - 1);
        assertEquals("京都红叶十一月中旬还来得及吗？", added.getString("title"));
        assertEquals("1001", added.getString("uid"));
        // The tags are joined with a comma in the order they were chosen: the suggested place
        // first, then the picked suggestion.
        assertEquals("京都,美国签证", added.getString("tags"));
        assertEquals("52", added.getString("city_id"));
    }

    /** The tags page only sends the question's photos on: it offers no tile to add more. */
    @Test
    public void theTagsPageOffersNoPhotoToAdd() {
        Activity askList = Robolectric.buildActivity(Activity.class).setup().get();
        AskPublishActivity.startActivityForResult(askList, "11", "日本", "52", "东京", "", 1001);
        AskPublishActivity ask = Robolectric.buildActivity(AskPublishActivity.class,
                shadowOf(askList).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) ask.findViewById(R.id.etAskTitle)).setText("京都红叶十一月中旬还来得及吗？");
        ((EditText) ask.findViewById(R.id.etAskContent)).setText("打算住岚山附近");
        withText(ask.getWindow().getDecorView(), "发布").performClick();
        AppendAskTagActivity tags = Robolectric.buildActivity(AppendAskTagActivity.class,
                shadowOf(ask).getNextStartedActivityForResult().intent).setup().get();
        // Waiting for the suggested tag shows the page has finished loading before the check.
        waitFor(() -> ((ViewGroup) tags.findViewById(R.id.qtv_tag)).getChildCount() == 1);
        // The add-photo tile must be absent from the tag page's view hierarchy, not merely hidden.
        assertNull(tags.findViewById(R.id.add_photo_item));
    }
}
