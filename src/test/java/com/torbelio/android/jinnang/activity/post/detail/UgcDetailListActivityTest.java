/*
 * Opens the detail list the way the feed does, through UgcIntentHelper.getBaseIntent with a note
 * id, against a BackendServer started per test. The tests check that the opened note comes first,
 * that a tag naming several places opens the map screen, and that the signed-in author can delete
 * or edit the note from its share menu. tapInOwnNotesMenu holds the shared steps: sign in, open
 * note 3003, open its share dialog and tap one item. Teardown waits for any upload task to end,
 * then signs out and stops the server, in that order.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixletro.http.JoyHttp;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.MainLooperWait;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.PostNoteActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapBiuPoiActivity;
import com.torbelio.android.jinnang.bean.map.MapPoi;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.manager.post.UgcPostTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/**
 * A note opened in the detail list, as the feed opens it (UgcIntentHelper.getBaseIntent), shows it first, then the
 * others; its author edits it or deletes it from its share menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UgcDetailListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        // An edit's upload task ends on this test's main thread: left counted as running, it stops the next edit in this JVM.
        MainLooperWait.waitFor(() -> !UgcPostTask.hasUploadTaskRunning());
        // Signing out after each test keeps the author account from leaking into tests that expect
        // no user.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    @Test
    public void showsTheOpenedPostFirstThenTheOthers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(UgcIntentHelper.getBaseIntent(host, "3002", false, null));
        Intent started = shadowOf(host).getNextStartedActivity();
        UgcDetailListActivity activity = Robolectric.buildActivity(UgcDetailListActivity.class, started).setup().get();
        // Polls for up to ten seconds, letting the main looper deliver the list response; the
        // assertions below catch a timeout.
        long end = System.currentTimeMillis() + 10000;
        while (activity.getUgcListAdapter().getData().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        List<UgcDetail> shown = activity.getUgcListAdapter().getData();
        // More than one row is required, so the check that the rest differ from 3002 actually
        // runs.
        assertTrue(shown.size() > 1);
        assertEquals("3002", shown.get(0).getId());
        for (UgcDetail other : shown.subList(1, shown.size())) {
            assertTrue(!"3002".equals(other.getId()));
        }
    }

    @Test
    public void aNotesTagOfSeveralPlacesOpensTheirMap() {
        // Two place tags are written onto note 3002's record before the screen loads it, so the
        // loaded note carries both.
        server.store().byId("posts", "3002").put("tag_info", JSON.parseArray("["
                + "{\"id\":\"31\",\"type\":\"1\",\"poi_id\":\"9501\",\"name\":\"大皇宫\",\"city_name\":\"曼谷\",\"lat\":\"13.75\",\"lng\":\"100.49\",\"addedPoi\":true},"
                + "{\"id\":\"32\",\"type\":\"1\",\"poi_id\":\"9502\",\"name\":\"唐人街\",\"city_name\":\"曼谷\",\"lat\":\"13.74\",\"lng\":\"100.51\",\"addedPoi\":true}]"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(UgcIntentHelper.getBaseIntent(host, "3002", false, null));
        UgcDetailListActivity activity = Robolectric.buildActivity(UgcDetailListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        MainLooperWait.waitFor(() -> !activity.getUgcListAdapter().getData().isEmpty());
        RecyclerView list = activity.getRecyclerView();
        list.measure(0, 0);
        // A tall layout makes sure the first data row, after any headers, is bound.
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(activity.getUgcListAdapter().getHeaderLayoutCount()).itemView
                .findViewById(R.id.rlTag).performClick();

        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapBiuPoiActivity.class.getName(), map.getComponent().getClassName());
        // The places arrive as a parcelable list under the extra "id", in the same order as the
        // tags.
        List<MapPoi> places = map.getParcelableArrayListExtra("id");
        assertEquals("大皇宫", places.get(0).getName());
        assertEquals("9502", places.get(1).getId());
        // Building the map screen from the captured intent checks that it starts from it; the
        // screen is then torn down.
        Robolectric.buildActivity(MapBiuPoiActivity.class, map).setup().pause().stop().destroy();
    }

    /**
     * Depth-first search for the first RecyclerView under a view, returning null if the tree holds
     * none.
     */
    private static RecyclerView grid(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The share menu of the signed-in author's note 3003, opened in the detail list, with the item named nameResId tapped. */
    private UgcDetailListActivity tapInOwnNotesMenu(int nameResId) {
        // Any earlier user is signed out before the author signs in, so the menu is built for the
        // author.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        MainLooperWait.waitFor(() -> !users.isEmpty());
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(UgcIntentHelper.getBaseIntent(host, "3003", false, null));
        UgcDetailListActivity activity = Robolectric.buildActivity(UgcDetailListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        MainLooperWait.waitFor(() -> !activity.getUgcListAdapter().getData().isEmpty());
        RecyclerView list = activity.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(activity.getUgcListAdapter().getHeaderLayoutCount()).itemView
                .findViewById(R.id.ivShare).performClick();

        // The share menu is the latest dialog, a JoyShare whose adapter lists its items.
        JoyShare more = (JoyShare) ShadowDialog.getLatestDialog();
        List<ShareItem> items = more.getAdapter().getData();
        // Finds the position of the item whose name resource matches; an absent item runs the
        // index past the list and get throws.
        int delete = 0;
        while (items.get(delete).mNameResId != nameResId) {
            delete++;
        }
        // The dialog's item grid is looked up in its window's view tree and laid out so the found
        // position has a view holder.
        RecyclerView grid = grid(more.getWindow().getDecorView());
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(delete).itemView.performClick();
        return activity;
    }

    @Test
    public void theAuthorDeletesTheirNoteFromItsShareMenu() {
        UgcDetailListActivity activity = tapInOwnNotesMenu(R.string.delete);
        // Delete asks for confirmation in a further dialog; tapping its confirm button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();

        // First the server must drop note 3003, then the list must be empty or no longer start
        // with it.
        MainLooperWait.waitFor(() -> server.store().byId("posts", "3003") == null);
        MainLooperWait.waitFor(() -> activity.getUgcListAdapter().getData().isEmpty()
                || !"3003".equals(activity.getUgcListAdapter().getData().get(0).getId()));
    }

    @Test
    public void theAuthorsEditOfTheirNoteReachesTheServer() {
        UgcDetailListActivity activity = tapInOwnNotesMenu(R.string.edit);
        // The edit item starts the note editor with the note's id in the "postId" extra.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostNoteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("3003", edit.getStringExtra("postId"));
        PostNoteActivity editor = Robolectric.buildActivity(PostNoteActivity.class, edit).setup().get();
        // Lets the editor's posted setup run before its text is replaced.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) editor.findViewById(R.id.editText)).setText("塞纳河边散步，雨停了");
        editor.findViewById(R.id.tvPublish).performClick();
        // The note is read once the app had the server's answer (its task ended): the server changes it meanwhile.
        MainLooperWait.waitFor(() -> !UgcPostTask.hasUploadTaskRunning());
        assertEquals("塞纳河边散步，雨停了", server.store().byId("posts", "3003").getString("desc"));
    }
}
