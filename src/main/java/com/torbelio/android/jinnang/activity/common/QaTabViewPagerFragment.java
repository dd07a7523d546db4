/*
 * Hosts a tabbed ViewPager inside a fragment. It builds plain TextView tabs in a row above the
 * pager, sets a fixed-fragment adapter on the child fragment manager, and keeps tab colors, an
 * underline indicator and the pages' selection in step. Call setContentViewWithTab first, then
 * setTabAndFragment. Set the text size and the static default color before that, because the tabs
 * read them when they are created. Tab clicks go through onClickTabTriggered before moving the
 * pager; page changes from the indicator recolor the tabs, notify the fragments and then call
 * onClickTabTriggered as well.
 */
package com.torbelio.android.jinnang.activity.common;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.activity.QyerFragment;

import java.util.List;

public abstract class QaTabViewPagerFragment extends QyerFragment {

    /**
     * These are static and setColorDefault can change them, so a change applies to every instance.
     * Tabs already built keep the color they were given, while later fades and new tabs use the
     * new value.
     */
    private static int COLOR_DEFAULT = 0x89000000;
    private static int COLOR_SELECTED = 0xff21b589;

    private View mFrame;
    private LinearLayout mLlTab;

    private int mSelectPos = -1;
    private ExViewPager mVpContent;
    private ExFragmentFixedPagerAdapter mPagerAdapter;

    private TextView mSelectedTab;
    private ExFragment mSelectedFragment;

    //底部下划线指示器
    private UnderlinePageIndicator mUnderlineIndicator;

    /**
     * Text size in dp applied to tabs as they are created; the default is 14.
     */
    private int tabTextSize = 14;

    protected void setContentViewWithTab() {
        setFragmentContentView(onCreateContentWithTab());
    }

    protected View onCreateContentWithTab() {
        mFrame = ViewUtil.inflateLayout(R.layout.act_aframe_tab_viewpager);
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

    public UnderlinePageIndicator getUnderlineIndicator() {
        return mUnderlineIndicator;
    }

    /**
     * Tabs must exist before the first selection looks one up, and the adapter must be set before
     * onSelectChanged reads it. The unanimated first selection sets mSelectPos, so a repeat
     * callback for that page returns early.
     */
    protected void setTabAndFragment(List<String> tabTitles, List<? extends Fragment> fragments, int initPosition, boolean destroyEnable) {
        initTabViews(tabTitles);
        initFragments(fragments, destroyEnable);
        onSelectChangedFromPager(initPosition, false);
        if (initPosition != 0) {
            setCurrentItem(initPosition, true);
        }
    }

    /**
     * 传入页面未选中时的颜色值
     *
     */
    public static void setColorDefault(int colorDefault) {
        COLOR_DEFAULT = colorDefault;
    }

    // region Tab

    private void initTabViews(List<String> tabTitles) {
        // The 42 dp row height is converted once and reused for every tab.
        int tabH = DensityUtil.dip2px(42);

        for (int i = 0; i < tabTitles.size(); i++) {
            TextView tvTab = new TextView(getActivity());
            tvTab.setText(tabTitles.get(i));
            // Dp units ignore the user's font scale setting, unlike sp.
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSize);
            // Every tab starts unselected; the first selection recolors one of them.
            tvTab.setTextColor(COLOR_DEFAULT);
            tvTab.setSingleLine();
            tvTab.setEllipsize(TextUtils.TruncateAt.END);
            tvTab.setGravity(Gravity.CENTER);

            final int position = i;
            tvTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拦截点击事件需要定制
                    if (onClickTabTriggered(position)) {
                        setCurrentItem(position, true);
                    }
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabH);
            params.weight = 1;
            mLlTab.addView(tvTab, params);
        }
    }

    protected TextView getTabView(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= mLlTab.getChildCount()) {
            return null;
        }
        return (TextView) mLlTab.getChildAt(position);
    }

    // endregion

    /** fragment destoryEnable:是否缓存页面view */
    private void initFragments(List<? extends Fragment> fragments, boolean destoryEnable) {
        // The child fragment manager keeps the pages nested under this fragment; destroyEnable is
        // passed on inverted.
        mPagerAdapter = new ExFragmentFixedPagerAdapter(getChildFragmentManager());
        mPagerAdapter.setFragmentItemDestoryEnable(!destoryEnable);
        mPagerAdapter.setFragments(fragments);
        mVpContent.setAdapter(mPagerAdapter);

        // Kept in a field so that getUnderlineIndicator can hand it out.
        mUnderlineIndicator = (UnderlinePageIndicator) findViewById(R.id.indicatorUnderLine);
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
        // Repeated callbacks for the page already selected do nothing; because mSelectPos starts
        // at -1, the first call proceeds.
        if (mSelectPos == position) {
            return;
        }

        startFadeOutAnim();
        // getChildAt gives null for a position with no tab, which stops here without updating
        // mSelectPos.
        mSelectedTab = (TextView) mLlTab.getChildAt(position);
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
        // The click hook also runs on every pager-driven change, including the initial one, and
        // its return value is ignored here, so overrides see swipes as well as clicks.
        onClickTabTriggered(position);
    }

    /**
     * 手动设置tab字段
     *
     */
    protected void updateSelectText(int pos) {
        // Sets the selected color directly, with no animation, and leaves mSelectPos and
        // mSelectedTab unchanged.
        getTabView(pos).setTextColor(COLOR_SELECTED);
    }

    protected void onSelectChanged(int position, boolean fromPager) {
        // Only pager-driven changes reach the fragments: the old page is told false before the new
        // one is told true, and each page must be an ExFragment.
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
            // setTarget moves the textColor property onto the tab's setTextColor. ArgbEvaluator
            // then blends channel by channel over 200 ms, starting from COLOR_DEFAULT as it is at
            // call time.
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

    public void setTabTextSize(int tabTextSize) {
        // Affects only tabs created by a later setTabAndFragment call.
        this.tabTextSize = tabTextSize;
    }

    /** 点击 tab时的拦截，true 执行setCurrentItem()  */
    protected boolean onClickTabTriggered(int position) {
        // Return false to keep the pager still when that tab is clicked.
        return true;
    }

}
