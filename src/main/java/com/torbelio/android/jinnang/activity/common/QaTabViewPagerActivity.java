/*
 * Builds a row of tabs above a ViewPager and keeps the tabs, an underline indicator and the pages'
 * selection state in step. setContentViewWithTab must run first to inflate the frame.
 * setTabAndFragment then creates one clickable tab per title, sets a fixed-fragment adapter, hooks
 * up the indicator and applies the starting page. A tab click asks onClickTabTriggered before it
 * moves the pager. A page change reported by the indicator recolors the tabs and tells the
 * outgoing and incoming fragments.
 */
package com.torbelio.android.jinnang.activity.common;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rentalor.activity.ExFragment;
import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.ExViewPager;
import com.rentalor.view.pageindicator.UnderlinePageIndicator;
import com.ixletro.utils.LayoutInflater;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class QaTabViewPagerActivity extends QyerFragmentActivity {

    /**
     * Packed ARGB text colors for unselected and selected tabs; the fades run between exactly
     * these two values.
     */
    private static final int COLOR_DEFAULT = 0x89000000;
    private static final int COLOR_SELECTED = 0xff21b589;

    private View mFrame;
    private LinearLayout mLlTab;

    /**
     * Starts at -1, which matches no page, so the first selection always goes through; after that
     * it holds the page last marked selected.
     */
    private int mSelectPos = -1;
    private ExViewPager mVpContent;
    private ExFragmentFixedPagerAdapter mPagerAdapter;

    private TextView mSelectedTab;
    private ExFragment mSelectedFragment;

    /**
     * Both lists are filled side by side in initTabViews, so index i in each list belongs to title
     * i.
     */
    private ArrayList<TextView> mTvTabs;
    private ArrayList<View> mVRedDots;

    protected void setContentViewWithTab() {
        setContentView(onCreateContentWithTab());
    }

    /**
     * Must run before the other pager or tab methods, because they use mLlTab and mVpContent.
     */
    protected View onCreateContentWithTab() {
        mFrame = LayoutInflater.inflate(this, R.layout.act_aframe_tab_viewpager);
        mLlTab = (LinearLayout) mFrame.findViewById(R.id.llTab);
        mVpContent = (ExViewPager) mFrame.findViewById(R.id.vpContent);
        return mFrame;
    }

    protected View getFrameView() {
        return mFrame;
    }

    protected int getCurrentItem() {
        return mVpContent.getCurrentItem();
    }

    protected void setCurrentItem(int item) {
        mVpContent.setCurrentItem(item);
    }

    protected void setCurrentItem(int item, boolean smoothScroll) {
        mVpContent.setCurrentItem(item, smoothScroll);
    }

    /** 设置前后预加载页面的个数  */
    protected void setViewPagerLimit(int limit) {
        mVpContent.setOffscreenPageLimit(limit);
    }

    /** 是否可以滑动 */
    protected void setViewPagerScrollEnabled(boolean enabled) {
        mVpContent.setScrollEnabled(enabled);
    }

    /** 设置页面间距  */
    protected void setPageMargin(int margin) {
        mVpContent.setPageMargin(margin);
    }

    /**
     * Tabs must exist before the first selection colors one, and the adapter must be set before
     * onSelectChanged asks it for a page. The first selection is not animated and records
     * mSelectPos, so a later page-selected callback for that same page returns early.
     */
    protected void setTabAndFragment(List<String> tabTitles, List<? extends Fragment> fragments, int initPosition, boolean destroyEnable) {
        initTabViews(tabTitles);
        initFragments(fragments, destroyEnable);
        onSelectChangedFromPager(initPosition, false);
        if (initPosition != 0) {
            setCurrentItem(initPosition, true);
        }
    }

    // region Tab

    private void initTabViews(List<String> tabTitles) {
        mTvTabs = new ArrayList<>();
        mVRedDots = new ArrayList<>();
        // Every tab is 42 dp tall with weight 1, so the tabs split the row width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(42));
        params.weight = 1;

        for (int i = 0; i < tabTitles.size(); i++) {
            View view = LayoutInflater.inflate(this, R.layout.view_tab_red_dot);
            TextView tabTitleView = (TextView) view.findViewById(R.id.tvTabTitle);
            mTvTabs.add(tabTitleView);
            tabTitleView.setText(tabTitles.get(i));

            View redDotView = view.findViewById(R.id.vRedDot);
            mVRedDots.add(redDotView);

            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拦截点击事件需要定制
                    if (onClickTabTriggered(position)) {
                        setCurrentItem(position, true);
                    }
                }
            });
            mLlTab.addView(view, params);
        }
    }

    /** 设置红点显示 */
    public void setRedDotVisible(int position, boolean isVisible) {
        View view = null;
        // For an out-of-range position, view stays null and is passed on to ViewUtil as is.
        if (position >= 0 && position < mVRedDots.size()) {
            view = mVRedDots.get(position);
        }
        if (isVisible) {
            ViewUtil.showView(view);
        } else {
            ViewUtil.hideView(view);
        }
    }

    protected TextView getTabView(int position) {
        // The bounds come from the row's child count but the lookup uses mTvTabs; the two match
        // while the row holds only the views that initTabViews added.
        if (position < 0 || position >= mLlTab.getChildCount()) {
            return null;
        }
        return mTvTabs.get(position);
    }

    // endregion

    /** fragment destoryEnable:是否需要 缓存页面view */
    private void initFragments(List<? extends Fragment> fragments, boolean destoryEnable) {
        mPagerAdapter = new ExFragmentFixedPagerAdapter(getSupportFragmentManager());
        // Inverted: passing destroyEnable true hands false to the adapter.
        mPagerAdapter.setFragmentItemDestoryEnable(!destoryEnable);
        mPagerAdapter.setFragments(fragments);
        mVpContent.setAdapter(mPagerAdapter);
        // Found through the activity, so setContentViewWithTab must already have set the content
        // view.
        UnderlinePageIndicator mUnderlineIndicator = (UnderlinePageIndicator) findViewById(R.id.indicatorUnderLine);
        mUnderlineIndicator.setSelectedColor(getResources().getColor(R.color.qa_indicator_tab));//设置底下指示器的颜色
        mUnderlineIndicator.setViewPager(mVpContent);
        mUnderlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                onSelectChangedFromPager(position, true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /** 由pager切换引起的onSelectChanged() */
    private void onSelectChangedFromPager(int position, boolean isSmoothScroll) {
        // Going from tab 0 to tab 2: tab 0 fades to the default color. Tab 2 then fades in after a
        // swipe, or is colored at once on the first call, and the fragments are told.
        if (mSelectPos == position) {
            return;
        }

        // Runs before mSelectedTab is reassigned, so it fades the previous tab; when there is none
        // yet, it does nothing.
        startFadeOutAnim();
        mSelectedTab = mTvTabs.get(position);
        if (mSelectedTab == null) {
            return;
        }
        if (isSmoothScroll) {
            startFadeInAnim();
        } else {
            mSelectedTab.setTextColor(COLOR_SELECTED);
        }
        mSelectPos = position;
        onSelectChanged(position, true);
    }

    protected void onSelectChanged(int position, boolean fromPager) {
        // Only pager-driven changes reach the fragments: the old page hears false before the new
        // one hears true, and every page must be an ExFragment.
        if (fromPager) {
            if (mSelectedFragment != null) {
                mSelectedFragment.onViewPageSelectChanged(false);
            }
            mSelectedFragment = (ExFragment) mPagerAdapter.getItem(position);
            mSelectedFragment.onViewPageSelectChanged(true);
        }
    }

    private void startFadeInAnim() {
        if (mSelectedTab != null) {
            // setTarget moves the textColor property onto the tab, so the animation drives that
            // TextView's setTextColor. ArgbEvaluator blends each color channel separately instead
            // of treating the color as one packed int.
            ObjectAnimator anim = ObjectAnimator.ofInt(this, "textColor", COLOR_DEFAULT, COLOR_SELECTED);
            anim.setTarget(mSelectedTab);
            anim.setEvaluator(new ArgbEvaluator());
            anim.setDuration(200);
            anim.start();
        }
    }

    private void startFadeOutAnim() {
        if (mSelectedTab != null) {
            ObjectAnimator anim = ObjectAnimator.ofInt(this, "textColor", COLOR_SELECTED, COLOR_DEFAULT);
            anim.setTarget(mSelectedTab);
            anim.setEvaluator(new ArgbEvaluator());
            anim.setDuration(200);
            anim.start();
        }
    }

    /** 点击 tab时的拦截，true 执行setCurrentItem()  */
    protected boolean onClickTabTriggered(int position) {
        // Returning false for a position keeps the pager where it is when that tab is clicked.
        return true;
    }

}
