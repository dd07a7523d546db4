package com.torbelio.android.jinnang.adapter.user;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.FolderListItemBean;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The items of a favourites folder (notes, plans, guides, hotels, deals, columns, places): cover,
 * kind, title and the likes and replies of each.
 */
public class UserCollectionFolderListRvAdapter extends BaseRvAdapter<FolderListItemBean, BaseViewHolder> {

    private final Activity mActivity;

    public UserCollectionFolderListRvAdapter(Activity activity) {
        super(R.layout.item_jn_collect_item);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FolderListItemBean item) {
        FrescoImageView cover = helper.getView(R.id.fivCover);
        cover.setImageURI(item.getCover());
        helper.setText(R.id.tvTag, TextUtil.filterNull(item.getTag_name()));
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvInfo, mActivity.getString(R.string.user_collection_item_info,
                TextUtil.filterEmpty(item.getLikes(), "0"), TextUtil.filterEmpty(item.getReplies(), "0")));
    }
}
