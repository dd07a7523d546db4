/*
 * Binds each of a user's moments into item_jn_user_moment: the cover is the URL of the first image
 * in the item's image list, the title goes to tvContent and the like count to tvLikes.
 */
package com.torbelio.android.jinnang.adapter.user;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * A user's moments: the first picture, the title and the like count of each.
 */
public class UserMomentRvAdapter extends BaseRvAdapter<UgcDetail, BaseViewHolder> {

    public UserMomentRvAdapter() {
        super(R.layout.item_jn_user_moment);
    }

    @Override
    protected void convert(BaseViewHolder helper, UgcDetail item) {
        FrescoImageView cover = helper.getView(R.id.fivCover);
        // With no images, null is passed, so the cover shows no picture rather than one from an
        // earlier row.
        cover.setImageURI(CollectionUtil.isNotEmpty(item.getImg_info()) ? item.getImg_info().get(0).getUrl() : null);
        helper.setText(R.id.tvContent, item.getTitle());
        helper.setText(R.id.tvLikes, item.getLikes());
    }
}
