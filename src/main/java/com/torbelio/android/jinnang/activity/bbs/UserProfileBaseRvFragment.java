package com.torbelio.android.jinnang.activity.bbs;

import com.ixletro.ui.extension.BaseHttpRvFragmentEx;

/**
 * The base of the list tabs of a user's profile page (articles, asks, partner posts): a paged list from the server
 * in a RecyclerView.
 */
public abstract class UserProfileBaseRvFragment<T> extends BaseHttpRvFragmentEx<T> {
}
