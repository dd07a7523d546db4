package com.ixletro.ui.extension.adapter;

import android.content.Context;

import java.util.List;

/**
 * Binds the rows of one view type of a BaseMultipleRvAdapter.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** A row of this type was clicked (when the adapter has no item click listener). */
    public void onClick(V helper, T data, int position) {
    }
}
