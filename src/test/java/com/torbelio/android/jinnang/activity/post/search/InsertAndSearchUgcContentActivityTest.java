package com.torbelio.android.jinnang.activity.post.search;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.HotTag;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.backend.BackendServer;

/** A note's topic, picked as the note editor's # opens the pick: the server's topic tags, the tapped one handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class InsertAndSearchUgcContentActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void topicTagsAreListedAndTheTappedOneGoesBackToTheNote() {
        Activity note = Robolectric.buildActivity(Activity.class).setup().get();
        InsertAndSearchUgcContentActivity.startActivityByTopicForResult(note, "", "", 7);
        Intent opened = shadowOf(note).getNextStartedActivityForResult().intent;
        ActivityController<InsertAndSearchUgcContentActivity> controller =
                Robolectric.buildActivity(InsertAndSearchUgcContentActivity.class, opened).setup();
        InsertAndSearchUgcContentActivity pick = controller.get();
        RecyclerView tags = pick.findViewById(R.id.rvTagChild);
        waitFor(() -> tags.getAdapter() != null && !((BaseRvAdapter<?, ?>) tags.getAdapter()).getData().isEmpty());
        BaseRvAdapter<?, ?> rows = (BaseRvAdapter<?, ?>) tags.getAdapter();
        List<?> shown = rows.getData();
        assertEquals(1, shown.size());
        assertEquals("结伴", ((HotTag) shown.get(0)).getTag_name());

        BaseRvAdapter.OnItemClickListener listener = rows.getOnItemClickListener();
        listener.onItemClick(rows, null, 0, shown.get(0));
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        SearchUgcItem picked = (SearchUgcItem) shadowOf(pick).getResultIntent().getSerializableExtra("ugcItem");
        assertEquals("126043", picked.getId());
        assertEquals("结伴", picked.getName());
        assertEquals("0", picked.getType());
        controller.pause().stop().destroy();
    }
}
