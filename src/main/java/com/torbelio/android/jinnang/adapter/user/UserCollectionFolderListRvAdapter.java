/*
 * Shows a folder's items in a multi-type adapter that has a single type. getItemViewType returns
 * TYPE_ITEM for every item, and the only provider, CollectFolderArticleTypeProvider, is registered
 * with that same type and the activity, so it binds every row.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.adapter.user.providers.CollectFolderArticleTypeProvider;
import com.torbelio.android.jinnang.bean.user.FolderListItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a favourites folder (notes, plans, guides, hotels, deals, columns, places), one
 * CollectFolderArticleTypeProvider card each: cover, kind, author, title, likes and replies.
 */
public class UserCollectionFolderListRvAdapter extends BaseMultipleRvAdapter<FolderListItemBean, BaseViewHolder> {

    /**
     * The provider is built with this same value and getItemViewType returns it for every item;
     * the two must stay equal.
     */
    private static final int TYPE_ITEM = 0;

    private final Activity mActivity;

    public UserCollectionFolderListRvAdapter(Activity activity) {
        mActivity = activity;
        finishInitialize();
    }

    @Override
    protected int getItemViewType(FolderListItemBean item) {
        return TYPE_ITEM;
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> providers = new ArrayList<>();
        providers.add(new CollectFolderArticleTypeProvider(mActivity, TYPE_ITEM));
        return providers;
    }
}
