/*
 * Checks that the tag screen, opened by a tag id, fills itself from the stub backend. A topic tag
 * gets a title, tabs and a first tab with posts, and a hotel tag gets a hotel group whose post
 * list fills. The backend is started before and stopped after each test. Each test starts
 * TagDetailActivity through its static starter from a bare host activity and builds it from the
 * intent the host recorded. It then polls the main looper with waitFor until the network-filled
 * fragments exist and have rows, and asserts on their views.
 */
package com.torbelio.android.jinnang.activity.post.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.view.tablayout.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The tag page, opened by a tag's id as the search page's hot tags open it: a topic tag's head, tabs and posts; a hotel tag's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class TagDetailActivityTest {

    /**
     * A fresh backend per test, so no test sees another's server state.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The host exists only so the starter's startActivity is captured by its shadow instead of
     * launched, and the screen is then built from that captured intent; the extras the starter
     * writes are therefore part of what is tested.
     */
    private static TagDetailActivity open(String tagId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TagDetailActivity.startActivity(host, tagId);
        return Robolectric.buildActivity(TagDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Polls for at most 10 seconds of wall time, running queued main-looper tasks on each pass and
     * yielding so other threads can deliver responses. It returns quietly when time runs out, so a
     * timeout shows up as a failure in the assertion that follows.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private static BaseHttpRvFragmentEx<?> child(Fragment parent, String tag) {
        // A null parent gives null rather than throwing, so a polled condition can call this
        // before the hotel group fragment has been added and simply evaluate to false.
        return parent == null ? null : (BaseHttpRvFragmentEx<?>) parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void topicTagShowsItsNameTabsAndPosts() {
        TagDetailActivity activity = open("126043");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tagDetailFragment") != null);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("tagDetailFragment");
        assertEquals("结伴", ((TextView) page.getView().findViewById(R.id.tvTitle)).getText().toString());
        // hot, newest, and the related tab that a tag with related tags adds when its detail arrives
        assertEquals(3, ((TabLayout) page.getView().findViewById(R.id.tablayout)).getTabCount());
        // Taken as the hot tab because it is the first child the page's child fragment manager
        // holds.
        BaseHttpRvFragmentEx<?> hot = (BaseHttpRvFragmentEx<?>) page.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> !hot.getAdapter().getData().isEmpty());
        assertFalse(hot.getAdapter().getData().isEmpty());
    }

    @Test
    public void hotelTagShowsTheHotelsPosts() {
        TagDetailActivity activity = open("2101");
        // The lookup is repeated in the second operand, and `&&` only reaches it once the first
        // has found the post fragment, so getAdapter() is never called on null.
        waitFor(() -> child(activity.getSupportFragmentManager().findFragmentByTag("hotelTagGroupFragment"), "hotelTagPostFragment") != null
                && !child(activity.getSupportFragmentManager().findFragmentByTag("hotelTagGroupFragment"), "hotelTagPostFragment").getAdapter().getData().isEmpty());
        Fragment group = activity.getSupportFragmentManager().findFragmentByTag("hotelTagGroupFragment");
        // The title id comes from the hotel module's R, not the app's, because the hotel group's
        // layout belongs to that module.
        assertEquals("上海外滩华尔道夫酒店", ((TextView) group.getView().findViewById(com.torbelio.android.hotel.R.id.tvTitle)).getText().toString());
        assertFalse(child(group, "hotelTagPostFragment").getAdapter().getData().isEmpty());
    }
}
