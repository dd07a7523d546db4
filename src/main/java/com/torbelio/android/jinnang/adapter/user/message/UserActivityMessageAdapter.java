/*
 * Binds each ActivityMessage in the list to one row of item_jn_message_activity. Each row gets
 * three text views and one image view, all filled from the message's getters.
 */
package com.torbelio.android.jinnang.adapter.user.message;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.message.ActivityMessage;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The app's broadcasts: date, title, cover and text of each.
 */
public class UserActivityMessageAdapter extends BaseRvAdapter<ActivityMessage, BaseViewHolder> {

    public UserActivityMessageAdapter() {
        super(R.layout.item_jn_message_activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityMessage item) {
        helper.setText(R.id.tvDate, item.getDateline());
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvContent, item.getContent());
        // The layout's fivCover view is used as a FrescoImageView, so it must be one. The cover
        // string goes to setImageURI as the message holds it.
        FrescoImageView cover = helper.getView(R.id.fivCover);
        cover.setImageURI(item.getCover());
    }
}
