/*
 * A RecyclerView row holder whose subclasses bind an item in invalidateItemView. Its shortcuts
 * read colours from the row's resources, find views inside the row and change visibility through
 * ViewUtil.
 */
package com.ixletro.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of an ExRvAdapter that binds its item in invalidateItemView.
 */
public abstract class ExRvViewHolder<T> extends RecyclerView.ViewHolder {

    public ExRvViewHolder(View itemView) {
        super(itemView);
    }

    public int getColor(int resId) {
        return itemView.getResources().getColor(resId);
    }

    public View getItemView() {
        return itemView;
    }

    public void showView(View view) {
        com.ixletro.utils.ViewUtil.showView(view);
    }

    public void hideView(View view) {
        com.ixletro.utils.ViewUtil.hideView(view);
    }

    public void goneView(View view) {
        com.ixletro.utils.ViewUtil.goneView(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException at the
        // caller's assignment, not here.
        return (V) itemView.findViewById(id);
    }

    public abstract void invalidateItemView(int position, T item);
}
