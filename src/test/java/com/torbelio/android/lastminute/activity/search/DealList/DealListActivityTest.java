package com.torbelio.android.lastminute.activity.search.DealList;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.torbelio.android.lastminute.QyerApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The whole deal list opens on the list frame's own XListView, holding the list's adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class DealListActivityTest {

    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensOnTheFramesList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DealListActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        DealListActivity list = Robolectric.buildActivity(DealListActivity.class, intent).setup().get();

        ListView view = list.findViewById(com.torbelio.android.lastminute.Consts.xlvId);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(view);
        assertNotNull(view.getAdapter());
    }
}
