package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.R;

/**
 * The counts and the introduction on a user's profile page: follows, fans and likes received;
 * a tap on follows or fans opens that list of the user.
 */
public class UserProfileHeaderWidget extends ExBaseWidget implements View.OnClickListener {

    private final TextView tvFollowNum;
    private final TextView tvFansNum;
    private final TextView tvZanNum;
    private final TextView tvBio;
    private UserProfile mUserProfile;

    public UserProfileHeaderWidget(Activity activity, View headerView) {
        super(activity);
        setContentView(headerView);
        tvFollowNum = headerView.findViewById(R.id.tvFollowNum);
        tvFansNum = headerView.findViewById(R.id.tvFansNum);
        tvZanNum = headerView.findViewById(R.id.tvZanNum);
        tvBio = headerView.findViewById(R.id.tvBio);
        tvFollowNum.setOnClickListener(this);
        tvFansNum.setOnClickListener(this);
    }

    public void invaldateContent(UserProfile userProfile) {
        mUserProfile = userProfile;
        tvFollowNum.setText(getActivity().getString(R.string.user_profile_follow_num, TextUtil.filterEmpty(userProfile.getFollow(), "0")));
        tvFansNum.setText(getActivity().getString(R.string.user_profile_fans_num, TextUtil.filterEmpty(userProfile.getFans(), "0")));
        tvZanNum.setText(getActivity().getString(R.string.user_profile_zan_num, TextUtil.filterEmpty(userProfile.getStaticdata(), "0")));
        tvBio.setText(TextUtil.filterNull(userProfile.getBio()));
    }

    @Override
    public void onClick(View v) {
        if (mUserProfile == null) {
            return;
        }
        boolean fans = v.getId() == R.id.tvFansNum;
        UserFriendsActivity.startActivityByUserTa(getActivity(), mUserProfile.getUser_id(), fans, mUserProfile.getFollow());
    }
}
