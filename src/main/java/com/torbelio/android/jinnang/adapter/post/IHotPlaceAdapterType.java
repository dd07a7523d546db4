package com.torbelio.android.jinnang.adapter.post;

/**
 * A row of the together place search's hot-place list; its type picks the row: 1 a title, 2 the selected place,
 * 3 a hot place.
 */
public interface IHotPlaceAdapterType {
    int getType();
}
