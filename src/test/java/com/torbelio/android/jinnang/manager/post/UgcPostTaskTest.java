/*
 * Posts together notes through UgcPostTask against a backend stub, then checks both the events it
 * sends on EventBus and the post the stub stores. Each test subscribes this class, starts signed
 * out and waits for the pair of events a post produces before asserting: a start event, then a
 * success or failure. The signed-in test checks the stored fields, the voice-note test checks the
 * start event's post item, and the signed-out test checks that nothing is stored.
 */
package com.torbelio.android.jinnang.manager.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.editmedia.together.BiuTogetherEntity;
import com.torbelio.android.jinnang.bean.post.BiuTogetherConfig;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.android.jinnang.event.PostNoteEvent;
import com.torbelio.camera.framework.base.MediaModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** Posting a together note: its subject and destinations go as tags, its dates as seconds, and the app hears the outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UgcPostTaskTest {

    private BackendServer server;
    /**
     * Events in arrival order; the tests read index 0 as the start and index 1 as the outcome.
     */
    private final List<PostNoteEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout(); // no user left by an earlier test
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    @Subscribe
    public void onPostNote(PostNoteEvent event) {
        // Stores a copy of the status and post item as they were at delivery, so an entry keeps
        // them even if the sender later changes or reuses the object it posted.
        events.add(new PostNoteEvent());
        events.get(events.size() - 1).setStatus(event.getStatus());
        events.get(events.size() - 1).setPostItem(event.getPostItem());
    }

    private void signIn() {
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        // The login response arrives asynchronously and is collected into users. An error is only
        // printed, so a failed login shows up as the wait below timing out.
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        waitFor(() -> !users.isEmpty());
        // Installs the first returned user as the signed-in one before the test posts.
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
    }

    private void waitFor(java.util.function.BooleanSupplier condition) {
        // Polls for up to ten seconds. Each round idles the main looper so callbacks posted there
        // run, and yields so background threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Checks the condition once more, so a timeout fails the test here instead of at a later
        // assertion on missing data.
        assertTrue(condition.getAsBoolean());
    }

    private static SearchUgcItem tag(String id, String type, String name) {
        SearchUgcItem item = new SearchUgcItem();
        item.setId(id);
        item.setType(type);
        item.setName(name);
        return item;
    }

    private static MediaModel togetherText(String note) {
        MediaModel media = new MediaModel();
        media.setMeidaType(MediaModel.MEIDA_TYPE.TOGETHER_TEXT);
        media.setmNote(note);
        return media;
    }

    private static BiuTogetherEntity together() {
        BiuTogetherEntity entity = new BiuTogetherEntity();
        BiuTogetherConfig.Subject subject = new BiuTogetherConfig.Subject();
        subject.setId("77");
        subject.setType("0");
        subject.setName("美术馆");
        entity.setSubject(subject);
        entity.setDest(new ArrayList<>(Arrays.asList(tag("101", "1", "东京"), tag("102", "1", "大阪"))));
        BiuTogetherConfig.Bg bg = new BiuTogetherConfig.Bg();
        bg.setCover("http://img.example/bg.png");
        bg.setWidth(750);
        bg.setHeight(1000);
        entity.setSelectBg(bg);
        // Times are in milliseconds: 1800000000500 is posted as 1800000000 seconds with the
        // trailing 500 ms dropped, and the finish 1800086400999 as 1800086400, one day (86400 s)
        // later.
        entity.setStartMilliTime(1800000000500L);
        entity.setFinishMilliTime(1800086400999L);
        entity.setContactInfo("wx:walker");
        return entity;
    }

    @Test
    public void signedInTogetherNoteIsPostedWithItsTagsAndDates() {
        signIn();
        // Counted first, so the check below proves exactly one new post whatever the stub already
        // holds.
        int before = server.store().list("posts").size();
        new UgcPostTask().postTogetherBiu(togetherText("周末一起逛美术馆"), together());
        waitFor(() -> events.size() == 2);

        assertTrue(events.get(0).isStartType());
        assertTrue(events.get(1).isSuccessType());
        List<JSONObject> posts = server.store().list("posts");
        assertEquals(before + 1, posts.size());
        JSONObject post = posts.get(posts.size() - 1);
        assertEquals(post.getString("id"), events.get(1).getPostItem().getId());
        assertEquals("周末一起逛美术馆", post.getString("desc"));
        // The tags keep their order: the subject's name first, then each destination name as
        // added.
        assertEquals(Arrays.asList("美术馆", "东京", "大阪"), post.getJSONArray("tags").toJavaList(String.class));
        assertEquals(1800000000L, post.getJSONObject("together").getLongValue("start_time"));
        assertEquals(1800086400L, post.getJSONObject("together").getLongValue("end_time"));
        assertEquals("wx:walker", post.getJSONObject("together").getString("contact"));
        assertEquals("http://img.example/bg.png", post.getString("cover"));
    }

    @Test
    public void togetherVoiceNoteShowsAsATogetherPost() {
        MediaModel voice = togetherText("周末一起逛美术馆");
        voice.setMeidaType(MediaModel.MEIDA_TYPE.TOGETHER_VOCIE);
        new UgcPostTask().postTogetherBiu(voice, together());
        // Also waits for the outcome, so the task is done before tearDown unregisters and stops
        // the stub.
        waitFor(() -> events.size() == 2);

        // Read from the start event, so the post item already carries the together mark and the
        // background cover ahead of the outcome.
        assertEquals(1, events.get(0).getPostItem().getIs_together());
        assertEquals("http://img.example/bg.png", events.get(0).getPostItem().getCover());
    }

    @Test
    public void signedOutPostFailsAndTheAppIsTold() {
        int before = server.store().list("posts").size();
        new UgcPostTask().postTogetherBiu(togetherText("周末一起逛美术馆"), together());
        waitFor(() -> events.size() == 2);

        // There is no signIn here and setUp signed out, so the task runs with no user: the second
        // event must be the failure, and no post is stored.
        assertTrue(events.get(1).isFailedType());
        assertEquals(before, server.store().list("posts").size());
    }
}
