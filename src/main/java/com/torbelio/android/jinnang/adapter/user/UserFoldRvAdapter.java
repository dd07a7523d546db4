/*
 * Lists the user's favourites folders in a two-type RecyclerView adapter. UserGuideBean items take
 * the guide provider's own view type; all other items take TYPE_FOLDER, which the private
 * FolderProvider binds. One UserGuideProvider instance is both registered and asked for its type,
 * so the two agree. The activity supplies the strings for folder names and counts.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.user.providers.UserGuideProvider;
import com.torbelio.android.jinnang.bean.user.CollectFolderList;
import com.torbelio.android.jinnang.bean.user.ICollectFolderItem;
import com.torbelio.android.jinnang.bean.user.UserGuideBean;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites folders: cover, name and item count of each; the entry of the guides
 * downloaded on the phone (UserGuideProvider) comes first when there are any.
 */
public class UserFoldRvAdapter extends BaseMultipleRvAdapter<ICollectFolderItem, BaseViewHolder> {

    /**
     * Folder rows use 0, so the guide provider's view type has to differ from it, or the guide
     * entry would be bound as a folder.
     */
    private static final int TYPE_FOLDER = 0;

    private final Activity mActivity;
    /**
     * Being a field initializer, it exists before the constructor body calls finishInitialize, and
     * the same object serves getItemViewType and getItemProviders.
     */
    private final UserGuideProvider mGuideProvider = new UserGuideProvider();

    public UserFoldRvAdapter(Activity activity) {
        mActivity = activity;
        finishInitialize();
    }

    @Override
    protected int getItemViewType(ICollectFolderItem item) {
        return item instanceof UserGuideBean ? mGuideProvider.viewType() : TYPE_FOLDER;
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> providers = new ArrayList<>();
        providers.add(new FolderProvider());
        providers.add(mGuideProvider);
        return providers;
    }

    private class FolderProvider extends BaseItemProvider<CollectFolderList.ListBean, BaseViewHolder> {

        @Override
        public int viewType() {
            return TYPE_FOLDER;
        }

        @Override
        public int layout() {
            return R.layout.item_jn_collect_folder;
        }

        /**
         * Every item that is not a guide entry arrives here typed as a ListBean.
         */
        @Override
        public void convert(BaseViewHolder helper, CollectFolderList.ListBean folder, int position) {
            FrescoImageView cover = helper.getView(R.id.fivCover);
            cover.setImageURI(folder.getCover());
            // The default folder shows the localised default name instead of its own name. The
            // item count fills the format argument of user_collection_folder_count.
            helper.setText(R.id.tvName, folder.isDefaultFolder() ? mActivity.getString(R.string.user_collection_default_folder) : folder.getName());
            helper.setText(R.id.tvCount, mActivity.getString(R.string.user_collection_folder_count, folder.getCount()));
        }
    }
}
