/*
 * Shows a tag's or keyword's posts as a grid of cards. Each item picks its card through its own
 * getItemIType value, which must equal the viewType of one of the registered providers. Post
 * cards, two ad variants and the bottom footer each come from their own provider.
 */
package com.torbelio.android.jinnang.adapter.post.tag;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.adapter.main.providers.post.HomePostProvider;
import com.torbelio.android.jinnang.adapter.main.providers.post.PostAdProvider;
import com.torbelio.android.jinnang.adapter.post.tag.provider.PostBottomProvider;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of a tag's or a keyword's posts: post cards, the small and large ads, and the
 * footer after the last page.
 */
public class TagDetailPostRvAdapter extends BaseMultipleRvAdapter<IMainPostItem, BaseViewHolder> {

    private Activity mActivity;

    /**
     * mActivity is assigned before finishInitialize, since the providers built in getItemProviders
     * are given it.
     */
    public TagDetailPostRvAdapter(Activity activity) {
        mActivity = activity;
        finishInitialize();
    }

    @Override
    protected int getItemViewType(IMainPostItem item) {
        // The item decides its own row type. A value that no provider's viewType matches has no
        // card to draw it.
        return item.getItemIType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> list = new ArrayList<>();
        // The second argument of each provider constructor is its type value: 1 for post cards, 3
        // and 4 for the two ad variants.
        list.add(new HomePostProvider(mActivity, 1));
        list.add(new PostAdProvider(mActivity, 3));
        list.add(new PostAdProvider(mActivity, 4));
        list.add(new PostBottomProvider());
        return list;
    }
}
