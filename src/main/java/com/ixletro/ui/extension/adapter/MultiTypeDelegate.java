package com.ixletro.ui.extension.adapter;

import android.util.SparseIntArray;

import java.util.List;

/**
 * The view type of each item and the layout of each view type.
 */
public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    protected abstract int getItemType(T item);

    public final int getItemType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    public void registerItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    public int getLayoutId(int viewType) {
        return mLayouts.get(viewType);
    }
}
