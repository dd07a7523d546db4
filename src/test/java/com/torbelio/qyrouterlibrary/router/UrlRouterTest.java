/*
 * Loads a JSON rule set into the JVM-wide UrlRouter and matches URLs against it, and a listener
 * records each result's type and tagged value. A {id} tag marks the segment passed on. Two tags in
 * one rule yield the first segment with its literal prefix. A scheme-only rule matches any URL of
 * that scheme. A miss still reaches the listener with type -1.
 */
package com.torbelio.qyrouterlibrary.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The router tells its listener which rule a URL names, with the segment at the rule's tag. */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    /**
     * Each rule has a type, a tag, its schemes and its URL patterns. The last rule has no
     * patterns, so the app scheme alone decides a match.
     */
    private static final String RULES = "["
            + "{\"msg\":\"poi\",\"tag\":\"{id}\",\"type\":12,\"scheme\":[\"http\",\"https\"],\"rule\":[\"place.example/poi/{id}\"]},"
            + "{\"msg\":\"city poi\",\"tag\":\"{id}\",\"type\":13,\"scheme\":[\"http\",\"https\"],\"rule\":[\"place.example/city-{id}/poi-{id}\"]},"
            + "{\"msg\":\"list\",\"tag\":\"\",\"type\":14,\"scheme\":[\"http\",\"https\"],\"rule\":[\"place.example/list?type=1\"]},"
            + "{\"msg\":\"app\",\"tag\":\"\",\"type\":3,\"scheme\":[\"travelapp\"]}]";

    /**
     * Set only by the listener. This is how the misses below show that the listener is also
     * called, with type -1, when nothing matches.
     */
    private int type;
    private String value;

    private final MatchListener listener = new MatchListener() {
        @Override
        public boolean callBack(TypePool typePool, UrlOption urlOption, String v) {
            type = typePool.getUrlType();
            value = v;
            // Returning true here is what doMatch passes back on a match, as the assertTrue calls
            // show.
            return true;
        }
    };

    /** The router is one for the JVM: an earlier test's app may have loaded its own rules into it. */
    @Before
    public void setUp() {
        UrlRouter.getInstance().releaseInstance();
    }

    @After
    public void tearDown() {
        // Releasing again after each test keeps these rules from leaking into later tests that
        // share the router.
        UrlRouter.getInstance().releaseInstance();
    }

    @Test
    public void urlOfARuleGivesItsTypeAndTaggedSegment() {
        UrlRouter router = UrlRouter.getInstance();
        // isLoadData is true before any rules are loaded and false after loadRule, as asserted.
        assertTrue(router.isLoadData());
        router.loadRule(RULES);
        assertFalse(router.isLoadData());

        // The https scheme and the poi/{id} pattern match, and the {id} segment 4321 is the value.
        assertTrue(router.doMatch("https://place.example/poi/4321", listener));
        assertEquals(12, type);
        assertEquals("4321", value);

        assertTrue(router.doMatch("travelapp://anything/at/all", listener));
        assertEquals(3, type);
        // The app rule's tag is empty, so no segment is passed and the value is null.
        assertNull(value);
    }

    @Test
    public void ruleWithTwoTagsTakesBothSegmentsWithTheirPrefixes() {
        UrlRouter router = UrlRouter.getInstance();
        router.loadRule(RULES);
        assertTrue(router.doMatch("https://place.example/city-12/poi-4321", listener));
        assertEquals(13, type);
        // With two {id} tags, the value is the first tagged segment, prefix included: city-12, not
        // 12.
        assertEquals("city-12", value);
        // hotel-4321 does not fit the literal poi- prefix, so the two-tag rule fails.
        assertFalse(router.doMatch("https://place.example/city-12/hotel-4321", listener));
    }

    @Test
    public void ruleQueryNeedsTheSameNameAndValue() {
        UrlRouter router = UrlRouter.getInstance();
        router.loadRule(RULES);
        assertTrue(router.doMatch("https://place.example/list?type=1", listener));
        assertEquals(14, type);
        // A different query name (page instead of type) is a miss, and the listener sets the type
        // to -1.
        assertFalse(router.doMatch("https://place.example/list?page=1", listener));
        assertEquals(-1, type);
    }

    @Test
    public void urlOfNoRuleGivesTypeMinusOne() {
        UrlRouter router = UrlRouter.getInstance();
        router.loadRule(RULES);
        assertFalse(router.doMatch("https://other.example/poi/4321", listener));
        assertEquals(-1, type);
        // An extra trailing segment fails the poi/{id} rule, so patterns must match the whole
        // path.
        assertFalse(router.doMatch("https://place.example/poi/4321/more", listener));
        assertEquals(-1, type);
    }
}
