package com.torbelio.android.jinnang.adapter.post;

/**
 * An item of the note's tag and place search lists; its type picks the row layout.
 */
public interface ISearchUgcAllType {
    int getItemIType();
}
