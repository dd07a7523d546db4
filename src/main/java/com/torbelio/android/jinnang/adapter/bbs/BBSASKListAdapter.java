package com.torbelio.android.jinnang.adapter.bbs;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;

/**
 * Rows of a user's questions: title, text and the asker with the answer count. Mode 1 is the list
 * of questions the user answered, mode 0 the others; their rows look the same.
 */
public class BBSASKListAdapter extends ExAdapter<ASKItem> {

    public BBSASKListAdapter(int mode) {
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends ExViewHolderBase {
        TextView tvTitle, tvContent, tvInfo;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_jn_search_ask;
        }

        @Override
        public void initConvertView(View convertView) {
            convertView.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
            convertView.setOnLongClickListener(v -> {
                callbackOnItemViewLongClickListener(mPosition, v);
                return true;
            });
            tvTitle = convertView.findViewById(R.id.tvTitle);
            tvContent = convertView.findViewById(R.id.tvContent);
            tvInfo = convertView.findViewById(R.id.tvInfo);
            convertView.findViewById(R.id.tvAd).setVisibility(View.GONE);
        }

        @Override
        public void invalidateConvertView() {
            ASKItem item = getItem(mPosition);
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
            tvInfo.setText(tvInfo.getContext().getString(R.string.fmt_search_ask_info,
                    TextUtil.filterNull(item.getAuthorStr()), item.getAnswer_num()));
        }
    }
}
