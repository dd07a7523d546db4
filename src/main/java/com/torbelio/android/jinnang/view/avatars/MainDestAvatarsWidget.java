package com.torbelio.android.jinnang.view.avatars;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.torbelio.android.jinnang.R;

import java.util.List;

/**
 * On a destination's page: the avatars of the people looking for company there, turning one after another, and how
 * many they are. Hidden when there is nobody.
 */
public class MainDestAvatarsWidget extends ExLayoutWidget {

    private AutoScrollViewPager mAvatarsPager;
    private TextView mTvNumber;
    private AvatarsPagerAdapter<String> mAdapter;

    public MainDestAvatarsWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = ViewUtil.inflateLayout(activity, R.layout.view_main_dest_avatars);
        mAvatarsPager = view.findViewById(R.id.avatarsPager);
        mTvNumber = view.findViewById(R.id.tvBiuNumber);
        mAdapter = new AvatarsPagerAdapter<>();
        mAvatarsPager.setAdapter(mAdapter);
        mAvatarsPager.setInterval(2000);
        mAvatarsPager.setCycle(true);
        return view;
    }

    public void invalidate(List<String> avatars, String biuNumber) {
        if (CollectionUtil.isEmpty(avatars)) {
            ViewUtil.goneView(getContentView());
            mAvatarsPager.stopAutoScroll();
            return;
        }
        ViewUtil.showView(getContentView());
        mAdapter.setData(avatars);
        mAdapter.notifyDataSetChanged();
        mTvNumber.setText(getActivity().getString(R.string.jnfeed_dest_biu_number, biuNumber));
        if (avatars.size() > 1) {
            mAvatarsPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mAvatarsPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter.getCount() > 1) {
            mAvatarsPager.startAutoScroll();
        }
    }
}
