/*
 * Holds one adapter row and caches its child views by id so each lookup searches the tree once,
 * with setters that return the holder for chaining. addOnClickListener and addOnLongClickListener
 * route child clicks through the adapter, which setAdapter links in at create and bind time, and
 * the data position is read when the click happens.
 */
package com.ixletro.ui.extension.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseRvAdapter: finds its views by id once, sets them in chains, and registers child views whose clicks go
 * to the adapter's child listeners.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache keyed by view id; an id that is not found stores null and is searched again on the
     * next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private BaseRvAdapter mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast to the caller's type; a mismatched V fails with ClassCastException where
        // the result is assigned.
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /** Visible, or gone. */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Visible, or invisible (keeping its room). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Clicks on the child view go to the adapter's OnItemChildClickListener. */
    public BaseViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        // A missing id is skipped instead of failing, so the chain keeps going.
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(v -> {
                if (mAdapter != null) {
                    // The position is read on each click, not at bind, so a moved row reports its
                    // current data position.
                    mAdapter.dispatchItemChildClick(v, getDataPosition());
                }
            });
        }
        return this;
    }

    /** Long clicks on the child view go to the adapter's OnItemChildLongClickListener. */
    public BaseViewHolder addOnLongClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setLongClickable(true);
            view.setOnLongClickListener(v -> mAdapter != null && mAdapter.dispatchItemChildLongClick(v, getDataPosition()));
        }
        return this;
    }

    public BaseRvAdapter getAdapter() {
        return mAdapter;
    }

    void setAdapter(BaseRvAdapter adapter) {
        mAdapter = adapter;
    }

    int getDataPosition() {
        // Adapter position minus the header row: with a header, adapter position 3 is data
        // position 2, and NO_POSITION (-1) stays negative, which the adapter drops.
        return getAdapterPosition() - (mAdapter == null ? 0 : mAdapter.getHeaderLayoutCount());
    }
}
