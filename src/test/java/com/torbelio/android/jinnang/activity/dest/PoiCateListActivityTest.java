/*
 * Checks that a city's places of one tag load from the stub backend, and that tapping a row's plan
 * icon stores the mark on the server. Each test follows the same steps: start a fresh stub server,
 * sign a user in through the HTTP stack, launch the list through its own start method, then poll
 * the main looper until the rows or marks appear. Signing out in both setUp and tearDown keeps a
 * user signed in by one test from leaking into the next.
 */
package com.torbelio.android.jinnang.activity.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A city's places of one tag from the server; the "plan to go" mark of a row is kept for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PoiCateListActivityTest {

    /**
     * A new stub backend for each test: started in setUp and stopped in tearDown, so records from
     * one test never reach another.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    /**
     * Runs the main looper in 100 ms steps until the condition holds or 10 seconds of wall time
     * pass. Thread.yield gives other threads a turn to deliver their answers. The final assert
     * fails the test if the condition never came true.
     */
    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Unwraps a HeaderViewListAdapter so that positions count only places. With one header,
     * position 0 here is the first place, not the header.
     */
    private static ListAdapter rows(PoiCateListActivity list) {
        ListAdapter adapter = list.getListView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Signs the user in, opens Tokyo's 必游景点 places as a caller opens them and waits for the two rows. */
    private static PoiCateListActivity signInAndOpenTheList() {
        // Signs in through the same request path the app uses, against the stub server, starting
        // from the default request parameters.
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        // users.get(0) below would throw until the login answer has been added.
        idleUntil(() -> !users.isEmpty());
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));

        // The plain host activity only launches the list, so the list is built from the exact
        // intent that startActivity makes.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PoiCateListActivity.startActivity(host, "101", "151", "必游景点");
        PoiCateListActivity list = Robolectric.buildActivity(PoiCateListActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        idleUntil(() -> rows(list).getCount() == 2);
        return list;
    }

    @Test
    public void tagPlacesShowAndAPlanIsKept() {
        PoiCateListActivity list = signInAndOpenTheList();
        ListAdapter places = rows(list);
        // A null convertView makes the adapter inflate a fresh row for position 0; that same row
        // view is clicked and checked later.
        View first = places.getView(0, null, list.getListView());
        assertEquals("浅草寺", ((TextView) first.findViewById(R.id.tvCnName)).getText().toString());
        assertEquals("东京塔", ((TextView) places.getView(1, null, list.getListView()).findViewById(R.id.tvCnName)).getText().toString());

        first.findViewById(R.id.ivPlanTo).performClick();
        // The icon turns at once; the place takes the mark when the server's answer arrives.
        idleUntil(() -> ((NewPoiList.EntryEntity) places.getItem(0)).isPlanto());
        // The server's collects store must hold a record for user 1001 with type "poi" and id
        // 9101.
        assertTrue(server.store().list("collects").stream().anyMatch(c -> "1001".equals(c.getString("uid"))
                && "poi".equals(c.getString("type")) && "9101".equals(c.getString("id"))));
        assertTrue(first.findViewById(R.id.ivPlanTo).isSelected());
    }

    /** Two places marked one right after the other, before the first answer arrives: each place takes its own mark. */
    @Test
    public void twoPlansInARowMarkBothPlaces() {
        PoiCateListActivity list = signInAndOpenTheList();
        ListAdapter places = rows(list);
        // Both clicks happen before the looper runs again, so the second mark is sent before the
        // first answer can arrive.
        places.getView(0, null, list.getListView()).findViewById(R.id.ivPlanTo).performClick();
        places.getView(1, null, list.getListView()).findViewById(R.id.ivPlanTo).performClick();
        idleUntil(() -> ((NewPoiList.EntryEntity) places.getItem(0)).isPlanto() && ((NewPoiList.EntryEntity) places.getItem(1)).isPlanto());
    }
}
