package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.view.View;

import com.ixletro.ui.extension.adapter.BaseViewHolder;

/**
 * One part of a detail list item: finds its views in the item view, binds an item to them and
 * lets go when the item leaves the window.
 */
public interface DetailConverter<T, H extends BaseViewHolder> {
    void init(H holder, View itemView);

    void convert(T data, int position);

    void onDetachedFormWindow();
}
