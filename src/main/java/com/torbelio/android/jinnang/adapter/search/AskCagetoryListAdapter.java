/*
 * Lists found questions, one row each with the title, text and an info line. The ExAdapter base
 * creates a ViewHolder for each row, calls initConvertView once to find its views, then calls
 * invalidateConvertView for each position it shows. A tapped row reports its position to the
 * item-view click listener.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;

/**
 * Rows of the question search: title, text, and the asker with the answer count. The user's
 * question lists ({@code BBSASKListAdapter}) show the same rows.
 */
public class AskCagetoryListAdapter extends ExAdapter<ASKItem> {

    /**
     * The context argument is not kept.
     */
    public AskCagetoryListAdapter(Context context) {
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    protected class ViewHolder extends ExViewHolderBase {
        TextView tvTitle, tvContent, tvInfo;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_jn_search_ask;
        }

        @Override
        public void initConvertView(View convertView) {
            // Reads mPosition when the tap happens, so a reused row reports the position it shows
            // at that moment.
            convertView.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
            tvTitle = convertView.findViewById(R.id.tvTitle);
            tvContent = convertView.findViewById(R.id.tvContent);
            tvInfo = convertView.findViewById(R.id.tvInfo);
            // The layout has an ad label that is always hidden in these rows.
            convertView.findViewById(R.id.tvAd).setVisibility(View.GONE);
        }

        @Override
        public void invalidateConvertView() {
            ASKItem item = getItem(mPosition);
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
            // The info line is fmt_search_ask_info filled with the author string, after
            // TextUtil.filterNull, and the answer count.
            tvInfo.setText(tvInfo.getContext().getString(R.string.fmt_search_ask_info, TextUtil.filterNull(item.getAuthorStr()), item.getAnswer_num()));
        }
    }
}
