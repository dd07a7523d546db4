/*
 * Opens the note editor's pick screen in its three modes, each through its own start-for-result
 * helper with request code 7 and a plain host activity as caller, then reads the rows it loads
 * from a BackendServer. The topic mode lists the server's tags, the location mode lists places
 * near a photo coordinate, and the hotel mode searches by typed name. In two tests a row is chosen
 * by calling the adapter's item listener directly; the screen must then finish with RESULT_OK and
 * the picked SearchUgcItem in the "ugcItem" extra. The rows helper gathers data from every nested
 * list fragment, since the hotel results sit inside tab fragments.
 */
package com.torbelio.android.jinnang.activity.post.search;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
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

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * A note's topic and place, picked as the note editor's # and place buttons open the pick: the server's topic tags, the
 * places near the note's photos, nearest first, a hotel found by its name; the tapped one is handed back to the note.
 */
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
        // The helper starts the pick for a result, so the intent is read from the
        // started-for-result record.
        Intent opened = shadowOf(note).getNextStartedActivityForResult().intent;
        ActivityController<InsertAndSearchUgcContentActivity> controller =
                Robolectric.buildActivity(InsertAndSearchUgcContentActivity.class, opened).setup();
        InsertAndSearchUgcContentActivity pick = controller.get();
        RecyclerView tags = pick.findViewById(R.id.rvTagChild);
        // The tag list gets its adapter only once loaded, so both the adapter and its data are
        // awaited.
        waitFor(() -> tags.getAdapter() != null && !((BaseRvAdapter<?, ?>) tags.getAdapter()).getData().isEmpty());
        BaseRvAdapter<?, ?> rows = (BaseRvAdapter<?, ?>) tags.getAdapter();
        List<?> shown = rows.getData();
        assertEquals(1, shown.size());
        assertEquals("结伴", ((HotTag) shown.get(0)).getTag_name());

        BaseRvAdapter.OnItemClickListener listener = rows.getOnItemClickListener();
        // The item listener is invoked directly with a null view; this relies on the listener not
        // reading the view.
        listener.onItemClick(rows, null, 0, shown.get(0));
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        SearchUgcItem picked = (SearchUgcItem) shadowOf(pick).getResultIntent().getSerializableExtra("ugcItem");
        assertEquals("126043", picked.getId());
        assertEquals("结伴", picked.getName());
        // A topic comes back with type "0" and the tag's server id.
        assertEquals("0", picked.getType());
        controller.pause().stop().destroy();
    }

    @Test
    public void placesNearTheNotesPhotosAreOfferedNearestFirst() {
        Activity note = Robolectric.buildActivity(Activity.class).setup().get();
        // One photo coordinate is passed as a JSON array; the places offered are ranked by
        // distance from it.
        InsertAndSearchUgcContentActivity.startActivityByLocationForResult(note, "", "[{\"lat\":\"35.70\",\"lon\":\"139.79\"}]", 7);
        ActivityController<InsertAndSearchUgcContentActivity> controller = Robolectric.buildActivity(
                InsertAndSearchUgcContentActivity.class, shadowOf(note).getNextStartedActivityForResult().intent).setup();
        InsertAndSearchUgcContentActivity pick = controller.get();
        UgcHistoryFragment places = null;
        // The places list is the UgcHistoryFragment among the screen's fragments; if more than one
        // matched, the last would be kept.
        for (Fragment fragment : pick.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UgcHistoryFragment) {
                places = (UgcHistoryFragment) fragment;
            }
        }
        BaseRvAdapter<?, ?> rows = places.getAdapter();
        waitFor(() -> !rows.getData().isEmpty());
        StringBuilder shown = new StringBuilder();
        Object first = null;
        // Only SearchUgcItem rows are listed; rows of any other type are skipped, and the first
        // item row seen is kept for the tap.
        for (Object row : rows.getData()) {
            if (row instanceof SearchUgcItem) {
                shown.append(((SearchUgcItem) row).getName()).append('|');
                first = first == null ? row : first;
            }
        }
        assertEquals("浅草寺|银座|筑地场外市场|东京塔|", shown.toString());

        BaseRvAdapter.OnItemClickListener listener = rows.getOnItemClickListener();
        // The tap position is the item's index in the full data, other row types included, not its
        // place among the names.
        listener.onItemClick(rows, null, rows.getData().indexOf(first), first);
        assertTrue(pick.isFinishing());
        SearchUgcItem picked = (SearchUgcItem) shadowOf(pick).getResultIntent().getSerializableExtra("ugcItem");
        assertEquals("9101", picked.getId());
        // A place comes back with type "1", and the nearest place's id is expected.
        assertEquals("1", picked.getType());
        controller.pause().stop().destroy();
    }

    /** The rows that the pick's lists (and the lists of their tabs) show now. */
    private static List<Object> rows(List<Fragment> fragments) {
        List<Object> rows = new ArrayList<>();
        for (Fragment fragment : fragments) {
            // Only list fragments that already have an adapter contribute rows.
            if (fragment instanceof UgcPoiRvFragment && ((UgcPoiRvFragment) fragment).getAdapter() != null) {
                rows.addAll(((UgcPoiRvFragment) fragment).getAdapter().getData());
            }
            // Child fragments are read only from added fragments, since getChildFragmentManager
            // throws on a fragment not yet attached.
            if (fragment.isAdded()) {
                rows.addAll(rows(fragment.getChildFragmentManager().getFragments()));
            }
        }
        return rows;
    }

    @Test
    public void aHotelIsFoundByItsName() {
        Activity note = Robolectric.buildActivity(Activity.class).setup().get();
        InsertAndSearchUgcContentActivity.startActivityByHotelForResult(note, "", "", 7);
        ActivityController<InsertAndSearchUgcContentActivity> controller = Robolectric.buildActivity(
                InsertAndSearchUgcContentActivity.class, shadowOf(note).getNextStartedActivityForResult().intent).setup();
        InsertAndSearchUgcContentActivity pick = controller.get();
        ((EditText) pick.findViewById(R.id.etSearchEditText)).setText("华尔道夫");
        // The search runs on the icon tap with the typed name.
        pick.findViewById(R.id.ivSearchIcon).performClick();
        // A one-element array lets the lambda record the row it finds.
        SearchUgcItem[] hotel = new SearchUgcItem[1];
        waitFor(() -> {
            for (Object row : rows(pick.getSupportFragmentManager().getFragments())) {
                // A hotel row has type "2"; if several match, the last one found is kept.
                if (row instanceof SearchUgcItem && "2".equals(((SearchUgcItem) row).getType())) {
                    hotel[0] = (SearchUgcItem) row;
                }
            }
            return hotel[0] != null;
        });
        assertEquals("上海外滩华尔道夫酒店", hotel[0].getName());
        assertEquals("9101", hotel[0].getHotel_id());
        controller.pause().stop().destroy();
    }
}
