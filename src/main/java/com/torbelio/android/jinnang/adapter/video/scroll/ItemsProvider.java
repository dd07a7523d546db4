package com.torbelio.android.jinnang.adapter.video.scroll;

import com.torbelio.android.jinnang.adapter.video.items.ListItem;

/**
 * A list's adapter as the active-item calculators see it: the playable row at an adapter position (null for a row
 * that plays nothing) and the number of rows.
 */
public interface ItemsProvider {

    ListItem getListItem(int position);

    int listItemSize();
}
