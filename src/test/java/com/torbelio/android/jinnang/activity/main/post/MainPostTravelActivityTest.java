/*
 * Drives two post pages through Robolectric against a BackendServer that is started before and
 * stopped after each test. Each test launches its page the way a caller would: it captures the
 * intent that the page's static startActivity fires and builds the activity from that intent. It
 * then runs the main looper until the fragment in R.id.fragment has an adapter holding more than
 * one row. The travel test checks the search hint and that a click on it starts
 * QyerSearchActivity. The ask test compares the MainAskItem rows with the server's asks
 * collection.
 */
package com.torbelio.android.jinnang.activity.main.post;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.QyerSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The travel notes page: the notes list from the server under a search box that opens the search; the ask page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class MainPostTravelActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Paired with stop() in tearDown, so each test starts and stops its own server.
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheTravelNotesAndOpensTheSearch() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainPostTravelActivity.startActivity(caller);
        // The intent is taken from the caller's shadow rather than built here, so whatever
        // startActivity puts on it reaches the page.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        MainPostTravelActivity page = Robolectric.buildActivity(MainPostTravelActivity.class, intent).setup().get();

        // The list lives in the fragment placed in R.id.fragment; the cast fails if a fragment of
        // another type sits there.
        MainPostTravelNoteFragment notes = (MainPostTravelNoteFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The null check covers the time before the fragment sets its adapter; more than one row
        // means the load has added rows.
        waitFor(() -> notes.getRecyclerView().getAdapter() != null && notes.getRecyclerView().getAdapter().getItemCount() > 1);

        TextView search = page.findViewById(R.id.tvRight);
        // The click goes to the TextView's parent rather than to the text itself, and the assert
        // below shows that this click opens the search.
        assertEquals("搜索精彩游记", search.getText().toString());
        ((android.view.View) search.getParent()).performClick();
        // Only the target class is checked; no search activity is built.
        assertEquals(QyerSearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAskPageListsTheServersQuestions() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainPostAskActivity.startActivity(caller);
        MainPostAskActivity page = Robolectric.buildActivity(MainPostAskActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        MainPostAskFragment asks = (MainPostAskFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitFor(() -> asks.getRecyclerView().getAdapter() != null && asks.getRecyclerView().getAdapter().getItemCount() > 1);
        // Under the banner, the gate and the title: every question on the server.
        java.util.List<String> titles = new java.util.ArrayList<>();
        // getData() returns every row of the adapter, of any type; the cast holds only while the
        // adapter extends BaseRvAdapter.
        for (Object row : ((com.ixletro.ui.extension.adapter.BaseRvAdapter<?, ?>) asks.getRecyclerView().getAdapter()).getData()) {
            // Rows of other types are skipped, so only questions are counted.
            if (row instanceof com.torbelio.android.jinnang.adapter.main.MainAskItem) {
                titles.add(((com.torbelio.android.jinnang.adapter.main.MainAskItem) row).getTitle());
            }
        }
        // Equal counts mean every stored question got exactly one row: with 3 questions in the
        // asks collection, the list must yield 3 titles.
        assertEquals(server.store().list("asks").size(), titles.size());
        assertTrue(titles.contains("东京地铁一日券划算吗？"));
    }
}
