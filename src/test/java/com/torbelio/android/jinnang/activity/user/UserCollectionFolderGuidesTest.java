/*
 * Checks that a downloaded guide appears in the signed-in user's collection folders, and that
 * tapping it leads through the user's guide list to the online guide page. Each test starts the
 * stub backend, grants storage reading and signs in fresh. Teardown signs out, releases the guide
 * manager and stops the server, so no guide or session carries into the next test. Each screen is
 * built from the intent the previous one recorded as started, because Robolectric records activity
 * starts instead of launching them.
 */
package com.torbelio.android.jinnang.activity.user;

import com.torbelio.android.AccountSignIn;

import static com.torbelio.android.jinnang.activity.guide.GuideOpenActivityTest.downloadBangkok;
import static com.torbelio.android.jinnang.activity.guide.GuideOpenActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.offline.GuideManager;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;
import com.torbelio.android.guide.user.GuideJnRvForUserActivity;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.user.UserGuideBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The user's collections page lists "my guides" once a guide is downloaded; it opens the downloaded guides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UserCollectionFolderGuidesTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // Granted on the shadow application, so any check for this permission by the pages under
        // test passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Signing out first means the sign-in below starts from no session, whatever an earlier
        // test left.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AccountSignIn.signIn("小王去旅行", "wang2024");
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        // Releases the guide manager's shared instance so the next test does not start with this
        // test's downloaded guide.
        GuideManager.releaseInstance();
        server.stop();
    }

    @Test
    public void myGuidesListsTheDownloadedGuideAndOpensIt() {
        // Must run before the folder page opens, so that its list has a downloaded guide to show.
        downloadBangkok();
        // A plain activity serves only as a launcher: the start made on it is recorded, and its
        // intent is replayed below.
        Activity header = Robolectric.buildActivity(Activity.class).setup().get();
        UserCollectionFolderActivity.startActivity(header);
        ActivityController<UserCollectionFolderActivity> folders = Robolectric.buildActivity(UserCollectionFolderActivity.class,
                shadowOf(header).getNextStartedActivity()).setup();
        RecyclerView list = folders.get().getRecyclerView();
        // The list fills asynchronously; idleUntil keeps the looper running until the adapter has
        // at least one item.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // Robolectric does not lay views out by itself. Measuring and laying out on a 1080 by 4000
        // area makes the RecyclerView create its rows; without it, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The first item must be the user-guide entry, which shows the download produced a
        // my-guides row.
        assertEquals(UserGuideBean.class, ((com.ixletro.ui.extension.adapter.BaseRvAdapter<?, ?>) list.getAdapter()).getItem(0).getClass());
        list.getChildAt(0).performClick();

        ActivityController<GuideJnRvForUserActivity> mine = Robolectric.buildActivity(GuideJnRvForUserActivity.class,
                shadowOf(folders.get()).getNextStartedActivity()).setup();
        // This page's content view is itself the RecyclerView, hence the cast.
        RecyclerView guides = (RecyclerView) mine.get().getContentView();
        guides.measure(0, 0);
        guides.layout(0, 0, 1080, 4000);
        TextView name = guides.getChildAt(0).findViewById(R.id.tvName);
        assertEquals("曼谷", name.getText().toString());
        guides.getChildAt(0).performClick();
        Intent online = shadowOf(mine.get()).getNextStartedActivity();
        assertEquals(GuideOnlineActivity.class.getName(), online.getComponent().getClassName());
        // Both controllers are taken through the rest of their lifecycle before teardown runs.
        mine.pause().stop().destroy();
        folders.pause().stop().destroy();
    }
}
