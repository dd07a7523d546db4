package com.torbelio.android.jinnang.adapter.user;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.bean.user.Friend;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The follows or fans of a user: avatar, name and title of each; a tap opens that user's profile.
 */
public class FriendsAdapter extends BaseRvAdapter<Friend, BaseViewHolder> {

    private final Activity mActivity;
    private final boolean mIsUserSelf;

    public FriendsAdapter(Activity activity, boolean isUserSelf) {
        super(R.layout.item_jn_user_friend);
        mActivity = activity;
        mIsUserSelf = isUserSelf;
        setOnItemClickListener((adapter, view, position, item) -> {
            if (item != null) {
                UserProfileActivity.startActivity(mActivity, item.getUid());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Friend item) {
        FrescoImageView avatar = helper.getView(R.id.fivAvatar);
        avatar.setImageURI(item.getAvatar());
        helper.setText(R.id.tvName, item.getUsername());
        helper.setText(R.id.tvTitle, item.getTitle());
        // Only one's own lists mark the users one follows.
        helper.setGone(R.id.tvFollow, mIsUserSelf && item.isFollowed());
        helper.setText(R.id.tvFollow, "已关注");
    }
}
