/*
 * Drives the pull-down header from SmartRefreshLayout callbacks: while the header is dragged it
 * slides the second-floor view down with the pull and scrubs the Lottie loading animation by pull
 * percent. On release the animation plays, and it is cancelled a second after the header finishes.
 * A pull-to-refresh is handed to the MainPostOnRefresh given through setRefreshFragment. A release
 * into the second floor opens the ad page whose data is kept in CommonMMKV, and footer and
 * load-more callbacks do nothing.
 */
package com.torbelio.android.jinnang.activity.main.post.secondfloor;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.post.MainPostOnRefresh;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.bean.post.HomePost;
import com.torbelio.android.jinnang.prefs.CommonMMKV;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * 功能描述：下拉刷新监听
 */
public class SecondFloorMultipleListener implements OnMultiPurposeListener {
    private Activity activity;
    private RefreshLayout refreshLayout;
    private View                  bottombar;
    private View                  toolbar;
    private LottieAnimationView   normalLoadingView;
    private View                  floor;

    /**
     * Receives refresh requests; it stays null until setRefreshFragment is called, and refreshes
     * that arrive before then are dropped.
     */
    private MainPostOnRefresh postOnRefresh;
    private ClassicsHeader    refreshHeader;


    public SecondFloorMultipleListener(Activity act, RefreshLayout refreshLayout, View toolbar, LottieAnimationView normalLoadingView, View floor,
                                       View bottombar, ClassicsHeader refreshHeader) {
        this.toolbar = toolbar;
        this.activity = act;
        this.normalLoadingView = normalLoadingView;
        this.floor = floor;
        this.refreshLayout = refreshLayout;
        this.refreshHeader = refreshHeader;
        this.bottombar = bottombar;
    }

    public void setRefreshFragment(MainPostOnRefresh postOnRefresh) {
        this.postOnRefresh = postOnRefresh;
    }


    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // 头部第二楼随下拉移动
        if (ViewUtil.isVisible(floor)) {
            // Moves the floor so its bottom edge tracks offset plus toolbar height, capped at
            // layout height minus floor height so it stops once its bottom meets the layout's
            // bottom; e.g. offset 300, floor 1000, toolbar 150 and layout 1800 give min(-550, 800)
            // = -550.
            floor.setTranslationY(Math.min(offset - floor.getHeight() + toolbar.getHeight(), refreshLayout.getLayout().getHeight() - floor.getHeight()));
        }

        // 头部loading动画进度
        if (ViewUtil.isVisible(normalLoadingView)) {
            // Sets the animation frame from the pull, so the loader draws in step with the finger
            // until release.
            normalLoadingView.setProgress(percent);
        }
    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
        if (ViewUtil.isVisible(normalLoadingView)) {
            // After release the animation plays on its own instead of following percent.
            normalLoadingView.playAnimation();
        }
    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean success) {
        if (ViewUtil.isVisible(normalLoadingView)) {
            // The cancel is delayed a second so the animation keeps running while the header
            // closes; visibility is checked now, not when the delayed cancel runs.
            normalLoadingView.postDelayed(() -> {
                normalLoadingView.cancelAnimation();
            }, 1000);
        }
    }

    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean success) {

    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Without a registered MainPostOnRefresh, nothing reloads from this listener.
        if (null != postOnRefresh) {
            postOnRefresh.onRefresh(refreshLayout);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // 第二楼释放后打开广告页
        HomePost.AdSfBean homeSecondFloorData = CommonMMKV.getInstance(activity).getHomeSecondFloorData();
        // The stored ad data is read on every state change, but the page opens only when the state
        // becomes TwoLevelReleased and data has been saved.
        if (newState == RefreshState.TwoLevelReleased && homeSecondFloorData != null) {
            ActivityUrlUtil2.startActivityByHttpUrl4Ad(activity, new QyerBaseAd(homeSecondFloorData.getUrl(), homeSecondFloorData.getDes_link(),
                    homeSecondFloorData.getContent_type_op(), homeSecondFloorData.getClick_monitor_url()));
            // overridePendingTransition applies to the next pending activity transition, so it has
            // to follow the call that opens the page.
            activity.overridePendingTransition(R.anim.anim_down, R.anim.anim_up);
        }
    }
}
