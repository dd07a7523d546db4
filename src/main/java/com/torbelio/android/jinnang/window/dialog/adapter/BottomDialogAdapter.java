/*
 * Inflates one row layout per choice and styles its text from the choice's text, colour resource,
 * size and bold flag. Each holder forwards a tap on its row, with the row's position, to the
 * adapter's item click callback.
 */
package com.torbelio.android.jinnang.window.dialog.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExLvAdapter;
import com.ixletro.ui.adapter.ExLvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.window.dialog.BottomDialog;

/**
 * The choices of the bottom sheet, each in its own colour, size (sp, 0 for the layout's) and weight; a tap
 * goes to the sheet's listener.
 */
public class BottomDialogAdapter extends ExLvAdapter<BottomDialogAdapter.ItemHolder, BottomDialog.Item> {

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflateLayout(parent, R.layout.item_bottom_dialog));
    }

    class ItemHolder extends ExLvViewHolder<BottomDialog.Item> {

        private final TextView mTvText;

        ItemHolder(View itemView) {
            super(itemView);
            mTvText = (TextView) itemView.findViewById(R.id.tvText);
            // The position is read at tap time, so it matches the row's place in the list when it
            // is tapped.
            itemView.setOnClickListener(v -> callbackOnItemClickListener(getPosition(), v));
        }

        @Override
        public void invalidateItemView(int position, BottomDialog.Item item) {
            mTvText.setText(item.text);
            // textColor is a colour resource id; 0 leaves the row's current colour untouched.
            if (item.textColor != 0) {
                mTvText.setTextColor(mTvText.getResources().getColor(item.textColor));
            }
            // Size is in sp, so 16 gives 16sp; 0 or below keeps the current size.
            if (item.textSize > 0) {
                mTvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
            }
            // Set in both cases on every bind, so a reused row never keeps the weight of the
            // choice it showed before.
            mTvText.setTypeface(null, item.bold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
