/*
 * Checks two things: link routing starts the web screen for an http link and nothing for the app's
 * own scheme, and QaTextUtil.formatNum shortens large counts.
 */
package com.torbelio.android.jinnang.utils;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.jinnang.activity.webview.ContractWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityUrlUtil2Test {

    @Test
    public void webLinkOpensWebPageOtherLinksOpenNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(ActivityUrlUtil2.startActivityByHttpUrl(activity, "qyer://together/new"));
        // A false result comes with no started activity at all.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        assertTrue(ActivityUrlUtil.startActivityByHttpUrl(activity, "http://127.0.0.1/page"));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractWebActivity.class.getName(), started.getComponent().getClassName());
        // The link reaches ContractWebActivity unchanged in its url extra.
        assertEquals("http://127.0.0.1/page", started.getStringExtra("url"));
    }

    @Test
    public void countsShortenOverAThousand() {
        assertEquals("999", QaTextUtil.formatNum("999"));
        // 3400 gives 3k and 25000 gives 2w, not 3w, so the count is cut down to its unit rather
        // than rounded. 999 and non-numeric text come back unchanged.
        assertEquals("3k", QaTextUtil.formatNum("3400"));
        assertEquals("2w", QaTextUtil.formatNum("25000"));
        assertEquals("很多", QaTextUtil.formatNum("很多"));
    }
}
