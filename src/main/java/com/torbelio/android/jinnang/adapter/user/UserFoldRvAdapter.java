package com.torbelio.android.jinnang.adapter.user;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.CollectFolderList;
import com.torbelio.android.jinnang.bean.user.ICollectFolderItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The user's favourites folders: cover, name and item count of each; the entry of the guides
 * downloaded on the phone comes first when there are any.
 */
public class UserFoldRvAdapter extends BaseRvAdapter<ICollectFolderItem, BaseViewHolder> {

    private final Activity mActivity;

    public UserFoldRvAdapter(Activity activity) {
        super(R.layout.item_jn_collect_folder);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ICollectFolderItem item) {
        FrescoImageView cover = helper.getView(R.id.fivCover);
        if (item instanceof CollectFolderList.ListBean) {
            CollectFolderList.ListBean folder = (CollectFolderList.ListBean) item;
            cover.setImageURI(folder.getCover());
            helper.setText(R.id.tvName, folder.isDefaultFolder() ? mActivity.getString(R.string.user_collection_default_folder) : folder.getName());
            helper.setText(R.id.tvCount, mActivity.getString(R.string.user_collection_folder_count, folder.getCount()));
        } else {
            cover.setImageURI(R.drawable.ic_jn_local_guides);
            helper.setText(R.id.tvName, R.string.user_collection_local_guides);
            helper.setText(R.id.tvCount, "");
        }
    }
}
