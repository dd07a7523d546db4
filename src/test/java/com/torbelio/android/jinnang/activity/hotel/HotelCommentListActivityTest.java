/*
 * Checks a hotel's comment list against a stub backend that is started before each test and
 * stopped after it. The list is opened by hotel id from a plain activity and waits for four
 * comments. The test reads the first comment's row views and the second comment's item. A tap on
 * the first writer's avatar is then followed to the profile page it starts.
 */
package com.torbelio.android.jinnang.activity.hotel;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.adapter.hotel.HotelCommentListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/**
 * A hotel's comments, newest first, with their writers; a tap on a writer opens the writer's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class HotelCommentListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheHotelsCommentsAndOpensAWritersPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is opened by hotel id 9001.
        HotelCommentListActivity.startActivityById(caller, "9001");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        HotelCommentListActivity page = Robolectric.buildActivity(HotelCommentListActivity.class, intent).setup().get();

        // This list's adapter is set directly, with no header wrapper, so it is cast without
        // unwrapping.
        HotelCommentListAdapter adapter = (HotelCommentListAdapter) page.getListView().getAdapter();
        waitFor(() -> adapter.getCount() == 4);
        // Row 0 is the newest comment, and its gvUpload view is visible.
        View row = adapter.getView(0, null, page.getListView());
        assertEquals("小王去旅行", ((TextView) row.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("离新宿站很近，房间虽小但很干净，前台服务周到。", ((TextView) row.findViewById(R.id.tvComment)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.gvUpload).getVisibility());
        // The second comment is checked on its item, without building its row.
        assertEquals("早餐种类一般，位置方便，晚上很安静。", adapter.getItem(1).getComment_content());

        // The writer's avatar is the tap target that opens UserProfileActivity.
        row.findViewById(R.id.aivUserHead).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), opened.getComponent().getClassName());
    }
}
