/*
 * Shows each string as one row of the bottom dialog row layout. The click wiring is attached once
 * per holder when it is created, so a row reused for another string keeps the same listener.
 */
package com.torbelio.android.jinnang.window.dialog.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;

/**
 * The text choices of the bottom sheet list; a tap goes to the item click listener.
 */
public class QaBottomSheetDialogRvAdapter extends ExRvAdapter<QaBottomSheetDialogRvAdapter.ItemHolder, String> {

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = new ItemHolder(inflateLayout(parent, R.layout.item_bottom_dialog));
        // Wired here rather than in binding, so each holder gets its listener once however often
        // it is reused.
        bindOnClickListener(holder);
        return holder;
    }

    static class ItemHolder extends ExRvViewHolder<String> {

        private final TextView mTvText;

        ItemHolder(View itemView) {
            super(itemView);
            mTvText = findViewById(R.id.tvText);
        }

        @Override
        public void invalidateItemView(int position, String item) {
            mTvText.setText(item);
        }
    }
}
