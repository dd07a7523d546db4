/*
 * Checks the signed-in user's ask tab against the stub backend. It hosts UserAskFragment in a
 * plain FragmentActivity, waits for its two child fragments, and reads the list in the second one.
 * Setup and teardown log out and release both user singletons, so no user carries over between
 * tests. A long press on the only row opens a confirm dialog, and confirming empties both the list
 * and the server's same_asks store.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.rentalor.adapter.ExAdapter;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.manager.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.backend.BackendServer;

/** The signed-in user's asks: the "I ask too" tab lists them from the server, and a long press drops one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UserAskFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        QyerUserManager.releaseInstance();
        UserManager.releaseInstance();
    }

    /**
     * Posts the login request and waits on the main looper until the User arrives, then stores it.
     * UserManager is released afterwards, so a later getInstance does not return an instance made
     * before the sign-in.
     */
    private static void signIn(String account, String password) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("username", account);
        params.put("password", password);
        QyerRequest<User> login = QyerReqFactory.newPost("https://open.api.example/app/user/login", User.class, params);
        // A one-element array lets the lambda write the result, since a captured local variable
        // must be effectively final.
        User[] user = new User[1];
        JoyHttp.getLauncher().launchRefreshOnly(login).subscribe(u -> user[0] = u);
        waitFor(() -> user[0] != null);
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(user[0]);
        UserManager.releaseInstance();
    }

    @Test
    public void sameAskTabListsTheUsersAsksAndALongPressDropsOne() {
        signIn("86-13800000001", "wang2024");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserAskFragment asks = UserAskFragment.newInstance(host, new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, asks).commitNow();
        // Waits until both tabs' fragments exist; the one at index 1 is the tab under test.
        waitFor(() -> asks.getChildFragmentManager().getFragments().size() == 2);
        UserAskListFragment sameAsk = (UserAskListFragment) asks.getChildFragmentManager().getFragments().get(1);
        ExAdapter<?> rows = (ExAdapter<?>) sameAsk.getListView().getAdapter();
        // This user is expected to have exactly one ask.
        waitFor(() -> rows.getCount() == 1);
        assertEquals("东京住新宿还是银座？", ((ASKItem) rows.getItem(0)).getTitle());

        // getView builds a fresh row, and long-pressing it opens the confirm dialog for dropping
        // that ask.
        rows.getView(0, null, sameAsk.getListView()).performLongClick();
        // The latest dialog is the one the long press opened; its confirm view accepts the drop.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> rows.getCount() == 0);
        // The drop must reach the server's store, not just the adapter.
        assertTrue(server.store().list("same_asks").isEmpty());
    }
}
