/*
 * Shared base for the detail converters; it keeps the host holder and item view for subclasses.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.view.View;

import com.ixletro.ui.extension.adapter.BaseViewHolder;

public abstract class BaseDetailConverter<T, H extends BaseViewHolder> implements DetailConverter<T, H> {
    protected H mHostHolder;
    protected View mItemView;

    public BaseDetailConverter(H baseViewHolder, View itemView) {
        mHostHolder = baseViewHolder;
        mItemView = itemView;
        // init runs inside this constructor, before any subclass constructor body, so subclass
        // fields assigned there are still unset when init executes.
        init(baseViewHolder, itemView);
    }
}
