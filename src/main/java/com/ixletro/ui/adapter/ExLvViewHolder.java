package com.ixletro.ui.adapter;

import android.view.View;

/**
 * A row of an ExLvAdapter: its view, its current position, and the binding of its item.
 */
public abstract class ExLvViewHolder<T> {

    /** The row's view (as the row holders of a RecyclerView name it). */
    public final View itemView;
    private final View mItemView;
    private int mPosition;

    public ExLvViewHolder(View itemView) {
        this.itemView = itemView;
        mItemView = itemView;
    }

    public View getItemView() {
        return mItemView;
    }

    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    public abstract void invalidateItemView(int position, T item);
}
