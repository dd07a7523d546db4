/*
 * ListView adapter over AskComment items. Each row's holder finds its four views once and refills
 * them on every bind for the comment at mPosition. A tap anywhere on the row is forwarded to the
 * adapter's item view click listener with that position.
 */
package com.torbelio.android.jinnang.adapter.bbs.ask;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ask.AskComment;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The comments on an answer: avatar, name, time and text of each; a tap on a row is reported to
 * the item view click listener (to reply to that comment).
 */
public class AskCommentAdapter extends ExAdapter<AskComment> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    /**
     * Inner class, so it reads the adapter's items through getItem using the position field it
     * inherits.
     */
    class ViewHolder extends ExViewHolderBase {
        FrescoImageView fivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_jn_ask_comment;
        }

        @Override
        public void initConvertView(View view) {
            fivAvatar = view.findViewById(R.id.fivAvatar);
            tvName = view.findViewById(R.id.tvName);
            tvTime = view.findViewById(R.id.tvTime);
            tvContent = view.findViewById(R.id.tvContent);
            // The lambda reads mPosition at tap time, so a recycled row reports the comment it
            // shows now, not the one it was created for.
            view.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
        }

        @Override
        public void invalidateConvertView() {
            // Every field is set on each bind, so no text or avatar from the row's previous
            // comment is left behind.
            AskComment comment = getItem(mPosition);
            fivAvatar.setImageURI(comment.getAvatar());
            tvName.setText(comment.getUser_name());
            tvTime.setText(comment.getAdd_timeStr());
            tvContent.setText(comment.getContent());
        }
    }
}
