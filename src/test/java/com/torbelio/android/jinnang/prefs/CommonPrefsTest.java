/*
 * Checks three things against the Robolectric application's storage: the CommonPrefs flags that
 * answer true once and then false, the bounded keyword history, and the recent-destination list of
 * LatestVisitDesUtil.
 */
package com.torbelio.android.jinnang.prefs;

import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.utils.LatestVisitDesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonPrefsTest {

    @Test
    public void upgradeAndFirstLaunchAreSeenOnce() {
        CommonPrefs prefs = new CommonPrefs(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isFirstLaunch());
        assertFalse(prefs.isFirstLaunch());
        // Version checks also answer once per value: after 3 has been seen, asking for 3 again is
        // false, but the larger 4 is true.
        assertTrue(prefs.isVersionCodeLessThan(3));
        assertFalse(prefs.isVersionCodeLessThan(3));
        assertTrue(prefs.isVersionCodeLessThan(4));
    }

    @Test
    public void searchHistoryKeepsTheLatestTenOnceEach() {
        CommonPrefs prefs = new CommonPrefs(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 12; i++) {
            prefs.addSearchKeyWords("k" + i);
        }
        // Re-adding k5 moves it to the front rather than duplicating it. The blank entry is not
        // kept, since k5 stays first.
        prefs.addSearchKeyWords("k5");
        prefs.addSearchKeyWords(" ");
        List<String> keywords = prefs.getKeywordsList();
        // Twelve adds plus the move leave ten entries: k5, then k11 down to k6, then k4 down to
        // k2, with k0 and k1 pushed out.
        assertEquals(10, keywords.size());
        assertEquals(Arrays.asList("k5", "k11", "k10", "k9"), keywords.subList(0, 4));
        // Null clears the history, and reading it back gives an empty list rather than null.
        prefs.saveKeywordsList(null);
        assertTrue(prefs.getKeywordsList().isEmpty());
    }

    @Test
    public void latestDestinationComesFirstOnce() {
        LatestVisitDesUtil.saveLatestVisitList(new Dest("101", "东京", "Tokyo", 0));
        LatestVisitDesUtil.saveLatestVisitList(new Dest("11", "日本", "Japan", 1));
        // Saving Tokyo again moves it to the front with no second copy, leaving Japan (flag 1)
        // second.
        LatestVisitDesUtil.saveLatestVisitList(new Dest("101", "东京", "Tokyo", 0));
        List<Dest> latest = LatestVisitDesUtil.getLatestVisitList();
        assertEquals(2, latest.size());
        assertEquals("101", latest.get(0).getId());
        assertEquals(1, latest.get(1).getFlag());
    }
}
