/*
 * Exercises the together list with its filter bar, opened through getFilterTogetherIntent with an
 * empty argument and filled from a BackendServer in setUp before each test runs. The tests pick a
 * time slice from the time popup, restyle one row as a video, and feed a place back as a search
 * result, then check the list or the no-result row. A local waitFor pumps the main looper for up
 * to ten seconds but asserts nothing itself, so every caller asserts after it.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.TogetherDateSlice;
import com.torbelio.android.jinnang.bean.post.TogetherHotPlace;
import com.torbelio.android.jinnang.bean.post.UgcDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The together list with its filter bar, opened as the home page's together entry opens it (getFilterTogetherIntent). */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class TogetherFilterPageTest {

    private BackendServer server;
    /**
     * Set in setUp only after its adapter has data, so every test starts from a filled list.
     */
    private UgcDetailListActivity page;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(UgcIntentHelper.getFilterTogetherIntent(host, "", null));
        page = Robolectric.buildActivity(UgcDetailListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> !page.getUgcListAdapter().getData().isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns quietly on timeout; the assertions after each call are what fail a test.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void pickingATimeSliceNarrowsTheList() {
        // Copied because the adapter's list may be changed in place when the filter reloads, which
        // would also shrink the baseline being compared against.
        List<UgcDetail> all = new ArrayList<>(page.getUgcListAdapter().getData());
        page.findViewById(R.id.llTime).performClick();
        // The time filter shows its slices in a PopupWindow, which Robolectric keeps as the
        // application's latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView slices = pop.getContentView().findViewById(R.id.rvTimeList);
        slices.measure(0, 0);
        slices.layout(0, 0, 1080, 200);
        // Slice 1 is expected to be the week slice; its end time is the bound checked below.
        TogetherDateSlice week = (TogetherDateSlice) ((com.ixletro.ui.extension.adapter.BaseRvAdapter<?, ?>) slices.getAdapter()).getData().get(1);
        assertEquals("一周内", week.getName());
        slices.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> page.getUgcListAdapter().getData().size() < all.size());

        List<UgcDetail> shown = page.getUgcListAdapter().getData();
        // The filtered list must be non-empty and strictly shorter, and every item must start no
        // later than the slice's end time.
        assertTrue(!shown.isEmpty() && shown.size() < all.size());
        for (UgcDetail item : shown) {
            assertTrue(item.getTogether_info().getStart_time() <= Long.parseLong(week.getEndTime()));
        }
    }

    @Test
    public void aVideoNoteWithoutTextColourShowsItsTextInWhite() {
        List<UgcDetail> shown = page.getUgcListAdapter().getData();
        int row = 0;
        // Rows without together info are skipped; the loop assumes at least one row has it, or get
        // throws once row passes the end.
        while (shown.get(row).getTogether_info() == null) {
            row++;
        }
        UgcDetail video = shown.get(row);
        // Type "3" with no text colour is the case the test name describes; the data change is
        // pushed with notifyDataSetChanged before layout.
        video.setType("3");
        video.getTogether_info().setText_color(null);
        page.getUgcListAdapter().notifyDataSetChanged();
        RecyclerView list = page.getRecyclerView();
        list.measure(0, 0);
        // The very tall layout binds every row, so the chosen one has a view holder however far
        // down it sits.
        list.layout(0, 0, 1080, 100000);
        // Adapter positions count header rows, so the data index is offset by the header count.
        TextView desc = list.findViewHolderForAdapterPosition(row + page.getUgcListAdapter().getHeaderLayoutCount()).itemView.findViewById(R.id.tvVideoDesc);
        assertEquals(video.getContent(), desc.getText().toString());
        assertEquals(Color.WHITE, desc.getCurrentTextColor());
    }

    @Test
    public void placeWithoutResultShowsTheNoResultRow() {
        page.findViewById(R.id.llLocation).performClick();
        // Tapping the place filter starts a search screen; its result is handed back directly with
        // receiveResult rather than by running that screen.
        Intent search = shadowOf(page).getNextStartedActivity();
        TogetherHotPlace paris = new TogetherHotPlace();
        paris.setId("104");
        paris.setName("巴黎");
        shadowOf(page).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra(TogetherDesSearchActivity.EX_KEY_SELECTED_PLACE, paris));
        View noResult = page.findViewById(R.id.rlNoResult);
        // Place 104 has no matching notes on the server, so the no-result row turns visible once
        // the reload comes back.
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noResult.getVisibility());
    }
}
