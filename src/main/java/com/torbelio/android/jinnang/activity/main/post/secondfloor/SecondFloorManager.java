package com.torbelio.android.jinnang.activity.main.post.secondfloor;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.rentalor.util.TextUtil;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.post.HomePost;
import com.torbelio.android.jinnang.prefs.CommonMMKV;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The second floor of the home feed: the ad that the last home answer carried is kept (the pull
 * listener opens it on release) and its picture shows behind the pull-down header; a new ad is
 * previewed once by a short pull animation when nothing else is on screen.
 */
public class SecondFloorManager {

    private static final SecondFloorManager INSTANCE = new SecondFloorManager();

    private HomePost.AdSfBean mAdSfBean;
    private String mPreviewedUrl;

    public static SecondFloorManager getInstance() {
        return INSTANCE;
    }

    public void setAdSfBean(HomePost.AdSfBean adSfBean) {
        mAdSfBean = adSfBean;
        CommonMMKV.getInstance(QaApplication.getContext()).saveHomeSecondFloorData(adSfBean);
    }

    public void show(SecondFloorSmartRefreshLayout refreshLayout, TwoLevelHeader twoLevelHeader, FrescoImageView secondFloorBg,
                     SecondFloorMultipleListener listener, ClassicsHeader classics, LottieAnimationView loadingView,
                     ImageView biuForeground, boolean canPreview) {
        if (mAdSfBean == null || TextUtil.isEmpty(mAdSfBean.getCover())) {
            secondFloorBg.setVisibility(View.GONE);
            return;
        }
        secondFloorBg.setImageURI(mAdSfBean.getCover());
        secondFloorBg.setVisibility(View.VISIBLE);
        if (canPreview && !TextUtil.isEmpty(mAdSfBean.getUrl()) && !mAdSfBean.getUrl().equals(mPreviewedUrl)
                && refreshLayout.autoRefreshTwoLevelAnimationOnly()) {
            mPreviewedUrl = mAdSfBean.getUrl();
        }
    }
}
