/*
 * RecyclerView adapter for a profile's list of asks. Every row uses one layout whose views
 * AskHolder looks up once. Each bind fills those views from an ASKItem: title, text, author avatar
 * and name, reply count and time.
 */
package com.torbelio.android.jinnang.adapter.bbs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * A user's asks on the profile page (asked, asked too, answered): title, text, answers and time.
 */
public class UserProfileASKRvAdapter extends ExRvAdapter<UserProfileASKRvAdapter.AskHolder, ASKItem> {

    @Override
    public AskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored and every row inflates the same
        // layout.
        return new AskHolder(inflateLayout(parent, R.layout.item_photo_ask));
    }

    /**
     * Static, so holders keep no reference to the adapter; everything a row shows comes from the
     * ASKItem passed to invalidateItemView.
     */
    static class AskHolder extends ExRvViewHolder<ASKItem> {
        private final TextView tvTitle;
        private final TextView tvContent;
        private final FrescoImageView aivUserPhoto;
        private final TextView tvUserName;
        private final TextView tvReply;
        private final TextView tvPublishTime;

        AskHolder(View itemView) {
            super(itemView);
            tvTitle = findViewById(R.id.tv_article_title);
            tvContent = findViewById(R.id.tv_article_content);
            aivUserPhoto = findViewById(R.id.aiv_user_photo);
            tvUserName = findViewById(R.id.tv_user_name);
            tvReply = findViewById(R.id.tv_reply);
            tvPublishTime = findViewById(R.id.tv_publish_time);
        }

        @Override
        public void invalidateItemView(int position, ASKItem item) {
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
            // Set on every bind, so a recycled row never keeps the previous author's picture.
            aivUserPhoto.setImageURI(item.getAvatar());
            tvUserName.setText(item.getAuthorStr());
            // The count and suffix are joined into a String; for example, 5 answers read 5个回答.
            // Building a String also keeps setText from treating an int as a resource id.
            tvReply.setText(item.getAnswer_num() + "个回答");
            tvPublishTime.setText(item.getAdd_timeStr());
        }
    }
}
