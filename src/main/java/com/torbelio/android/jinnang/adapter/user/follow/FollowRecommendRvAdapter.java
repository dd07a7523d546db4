package com.torbelio.android.jinnang.adapter.user.follow;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.adapter.user.follow.providers.FollowContactProvider;
import com.torbelio.android.jinnang.bean.user.follow.ContactQyer;

import java.util.ArrayList;
import java.util.List;

/**
 * Travellers recommended to follow, one FollowContactProvider
 * row each: avatar, name, introduction and a follow button.
 */
public class FollowRecommendRvAdapter extends BaseMultipleRvAdapter<ContactQyer, BaseViewHolder> {

    private final Activity mActivity;

    /** The rows are the same whatever feed tag (tagId, tagName) the recommendations belong to. */
    public FollowRecommendRvAdapter(Activity activity, String tagId, String tagName) {
        mActivity = activity;
        finishInitialize();
    }

    @Override
    protected int getItemViewType(ContactQyer item) {
        return 12;
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> providers = new ArrayList<>();
        providers.add(new FollowContactProvider(mActivity));
        return providers;
    }
}
