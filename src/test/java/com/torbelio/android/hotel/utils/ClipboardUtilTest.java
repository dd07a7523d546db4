/*
 * Checks ClipboardUtil against Robolectric's clipboard: a fresh clipboard reads as "", and copied
 * text reads back unchanged.
 */
package com.torbelio.android.hotel.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardUtilTest {

    @Test
    public void copiedTextIsReadBackAndEmptyClipboardGivesEmptyString() {
        Context context = RuntimeEnvironment.getApplication();
        // This read must come first: once copyText has run, the clipboard keeps the text for the
        // rest of the test.
        assertEquals("", ClipboardUtil.getText(context));
        ClipboardUtil.copyText(context, "Shanghai Bund hotel");
        assertEquals("Shanghai Bund hotel", ClipboardUtil.getText(context));
    }
}
