/*
 * Checks that a guide tip's show count is kept in the guide shared preferences under its label,
 * and that the count stops at the tip's limit. A tip marked always-shown still shows and still
 * adds to the count past that limit. The popup state is read from the application shadow's latest
 * popup window.
 */
package com.torbelio.library.qycamera.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** A guide tip shows at most its number of times per label, counted across launches; an always-shown tip keeps showing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CommonToolTipTest {

    /**
     * Builds a fresh tip each time. Any limit must therefore come from the stored count, not from
     * the builder's own state.
     */
    private static CommonToolTip.Builder tip(Activity activity, View anchor, String label, int times, boolean always) {
        return new CommonToolTip.Builder().with(activity).layout(R.layout.view_category_common_banner)
                .anchorView(anchor, 0, 0).label(label).showTimes(times).isAlwaysShow(always).build();
    }

    private static int shown(Activity activity, String label) {
        // Returns 0 for a label that was never shown, matching the count before the first show.
        return activity.getSharedPreferences("guide", Context.MODE_PRIVATE).getInt(label, 0);
    }

    @Test
    public void aTipShowsOnlyItsNumberOfTimes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();
        // Three shows with a limit of 2 leave the count at 2, so the third show does nothing.
        for (int i = 0; i < 3; i++) {
            tip(activity, anchor, "post_tip", 2, false).show();
        }
        assertEquals(2, shown(activity, "post_tip"));

        CommonToolTip.Builder always = tip(activity, anchor, "post_tip", 2, true);
        // With isAlwaysShow, the limit of 2 is ignored: the tip shows and the count goes on to 3.
        always.show();
        assertEquals(3, shown(activity, "post_tip"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        always.hide();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
