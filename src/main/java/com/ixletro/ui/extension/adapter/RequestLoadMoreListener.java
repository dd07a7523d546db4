package com.ixletro.ui.extension.adapter;

/**
 * Asked for the next page when the list is scrolled to its load-more footer.
 */
public interface RequestLoadMoreListener {

    void onLoadMoreRequested();
}
