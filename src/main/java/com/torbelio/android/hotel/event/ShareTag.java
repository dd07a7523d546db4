package com.torbelio.android.hotel.event;

/**
 * Asks the tag page on the bus to open its share dialog.
 */
public class ShareTag {
}
