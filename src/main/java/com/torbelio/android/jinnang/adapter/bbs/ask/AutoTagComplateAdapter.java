package com.torbelio.android.jinnang.adapter.bbs.ask;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;

/**
 * The tag suggestions under the tag field of a new question: one row a tag name; a tap on a row is handed to the
 * item-view listener.
 */
public class AutoTagComplateAdapter extends ExAdapter<String> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new TagViewHolder();
    }

    class TagViewHolder extends ExViewHolderBase {

        private TextView mTvTagName;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_ask_tag_autocomplete;
        }

        @Override
        public void initConvertView(View convertView) {
            mTvTagName = (TextView) convertView.findViewById(R.id.tvTagName);
            convertView.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
        }

        @Override
        public void invalidateConvertView() {
            mTvTagName.setText(getItem(mPosition));
        }
    }
}
