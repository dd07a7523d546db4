/*
 * Tests the floor pop-up of a thread. Two floors are set, then an empty list is set, and the
 * pop-up is opened on an empty anchor. It must still list both floors, show the second title,
 * report that floor's pid on a tap and close.
 */
package com.torbelio.android.jinnang.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ArticleElevator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The thread's floor "elevator": the pop-up lists the floors, a tap reports the floor and closes it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleElevatorWidgetTest {

    /**
     * Builds a floor with only its title (through setI) and pid set, which is all the pop-up reads
     * here.
     */
    private static ArticleElevator floor(String title, String pid) {
        ArticleElevator floor = new ArticleElevator();
        floor.setI(title);
        floor.setPid(pid);
        return floor;
    }

    @Test
    public void tappedFloorIsReportedAndThePopupCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        ArticleElevatorWidget widget = new ArticleElevatorWidget(activity, anchor);
        List<Object> picked = new ArrayList<>();
        widget.setOnItemClickListener((position, view, value) -> picked.add(value));
        widget.setData(Arrays.asList(floor("第一天 曼谷", "11"), floor("第二天 清迈", "12")));
        // The empty list is expected to leave the two earlier floors in place, as the count of 2
        // below checks.
        widget.setData(Collections.<ArticleElevator>emptyList());
        widget.showPop();

        // The pop-up window field is read directly, which this test can do because it is in the
        // same package.
        PopupWindow pop = widget.mListPopWindow;
        assertTrue(pop.isShowing());
        ListView floors = pop.getContentView().findViewById(R.id.lv_selection);
        assertEquals(2, floors.getAdapter().getCount());
        // getView with a null convertView builds a new row, which is expected to be a TextView
        // holding the floor's title.
        assertEquals("第二天 清迈", ((TextView) floors.getAdapter().getView(1, null, floors)).getText().toString());
        // Clicks position 1 with id 1, the second floor, so the listener must receive the floor
        // with pid "12".
        floors.performItemClick(null, 1, 1);

        assertEquals("12", ((ArticleElevator) picked.get(0)).getPid());
        assertFalse(pop.isShowing());
    }
}
