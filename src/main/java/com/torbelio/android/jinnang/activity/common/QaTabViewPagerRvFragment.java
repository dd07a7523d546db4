/*
 * Hosts a tabbed ViewPager in a BaseHttpUiFragment and can show either a row of plain TextView
 * tabs or a TabLayout over the same pager. setContentViewWithTab inflates the frame.
 * setTabAndFragment then builds the row tabs, sets an adapter taken from getFixedPagerAdapter and
 * wires the underline indicator; after that, tab clicks and page changes keep the tab colors and
 * mSelectPos in step. initTabLayout instead binds the TabLayout to the pager and hides the row.
 * The text size and the static colors are read when tabs are built or animated, so set them
 * beforehand.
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

import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.util.DensityUtil;
import com.rentalor.view.ExViewPager;
import com.rentalor.view.pageindicator.UnderlinePageIndicator;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.extension.BaseHttpUiFragment;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.view.tablayout.TabLayout;

import java.util.List;

public class QaTabViewPagerRvFragment extends BaseHttpUiFragment{

    /**
     * These are static and can be changed through setColorDefault and setColorSelected, so a
     * change affects every instance. Built tabs keep their current color until their next fade or
     * selection.
     */
    private static int COLOR_DEFAULT = 0x89000000;
    private static int COLOR_SELECTED = 0xff21b589;

    private View mFrame;
    private LinearLayout mLlTab;

    private int mSelectPos = -1;
    private ExViewPager mVpContent;
    private ExFragmentFixedPagerAdapter mPagerAdapter;

    private TextView mSelectedTab;
    private BaseHttpUiFragment mSelectedFragment;

    //底部下划线指示器
    private UnderlinePageIndicator mUnderlineIndicator;
    private TabLayout mTabLayout;

    private int tabTextSize = 14;

    /**
     * Hands out the live tab row view itself.
     */
    public LinearLayout getmLlTab() {
        return mLlTab;
    }

    public TextView getmSelectedTab() {
        return mSelectedTab;
    }

    public TabLayout getTabLayout(){
        return mTabLayout;
    }

    protected void setContentViewWithTab() {
        setContentView(onCreateContentWithTab());
    }

    protected View onCreateContentWithTab() {
        // The layout is inflated without a parent, so the layout_ attributes on its root view are
        // not applied.
        mFrame = getActivity().getLayoutInflater().inflate(R.layout.act_aframe_tab_viewpager, null);
        mLlTab = (LinearLayout) mFrame.findViewById(R.id.llTab);
        mVpContent = (ExViewPager) mFrame.findViewById(R.id.vpContent);
        return mFrame;
    }

    protected View getFrameView() {
        return mFrame;
    }

    public TabLayout initTabLayout() {
        // Reads mFrame, so onCreateContentWithTab must run first. The TabLayout is bound to
        // mVpContent and shown while the row is set to gone, so it takes the row's place instead
        // of sitting beside it.
        mTabLayout = (TabLayout) mFrame.findViewById(R.id.tab_layout);
        mTabLayout.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.green));
        mTabLayout.setTabTextColors(getActivity().getResources().getColor(R.color.black_trans50), getActivity().getResources().getColor(R.color.black));
        mTabLayout.setupWithViewPager(mVpContent);
        ViewUtil.showView(mTabLayout);
        ViewUtil.goneView(mLlTab);
        return mTabLayout;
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

    /**
     * 设置前后预加载页面的个数
     */
    protected void setViewPagerLimit(int limit) {
        mVpContent.setOffscreenPageLimit(limit);
    }

    /**
     * 是否可以滑动
     */
    protected void setViewPagerScrollEnabled(boolean enabled) {
        mVpContent.setScrollEnabled(enabled);
    }

    /**
     * 设置页面间距
     */
    protected void setPageMargin(int margin) {
        mVpContent.setPageMargin(margin);
    }

    public UnderlinePageIndicator getUnderlineIndicator() {
        return mUnderlineIndicator;
    }

    /**
     * Tabs must exist before the first selection looks one up, and the adapter must be set before
     * onSelectChanged reads it. The unanimated first selection sets mSelectPos, so a repeat
     * page-selected callback for that page returns early.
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
     */
    public static void setColorDefault(int colorDefault) {
        COLOR_DEFAULT = colorDefault;
    }

    /**
     * Takes effect on the next selection or fade, not on tabs already colored.
     */
    public static void setColorSelected(int colorSelected) {
        COLOR_SELECTED = colorSelected;
    }

    // region Tab

    public void initTabViews(List<String> tabTitles) {
        // Public, and each call appends to the row without clearing it, so calling it twice
        // doubles the tabs.
        int tabH = DensityUtil.dip2px(42);

        for (int i = 0; i < tabTitles.size(); i++) {
            TextView tvTab = new TextView(getActivity());
            tvTab.setText(tabTitles.get(i));
            // Dp units ignore the user's font scale setting, unlike sp.
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSize);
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

    public ExFragmentFixedPagerAdapter getFixedPagerAdapter() {
        // Returns a new adapter on each call. initFragments takes its adapter from here, so an
        // override can supply a different one.
        return new ExFragmentFixedPagerAdapter(getChildFragmentManager());
    }

    /**
     * fragment destoryEnable:是否缓存页面view
     */
    private void initFragments(List<? extends Fragment> fragments, boolean destoryEnable) {
        mPagerAdapter = getFixedPagerAdapter();
        // destroyEnable is inverted before it reaches the adapter.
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

    /**
     * 由pager切换引起的onSelectChanged()
     */
    private void onSelectChangedFromPager(int position, boolean isSmoothScroll) {
        // Repeated callbacks for the current page do nothing; because mSelectPos starts at -1, the
        // first call proceeds.
        if (mSelectPos == position) {
            return;
        }

        // Runs before mSelectedTab changes, so the previous tab fades from selected to default;
        // with no previous tab it is skipped.
        startFadeOutAnim();
        // getChildAt gives null for a position with no tab, which stops here with mSelectPos
        // unchanged.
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
        // The click hook also runs after every pager-driven change, including the initial one,
        // with its return value ignored.
        onClickTabTriggered(position);
    }

    /**
     * 手动设置tab字段
     */
    protected void updateSelectText(int pos) {
        // Sets the selected color directly, with no animation, and leaves mSelectPos and
        // mSelectedTab unchanged.
        getTabView(pos).setTextColor(COLOR_SELECTED);
    }

    protected void onSelectChanged(int position, boolean fromPager) {
        // Only a pager-driven change, when a fragment is already held, replaces mSelectedFragment
        // with the adapter's page at that position; no fragment is notified.
        if (fromPager) {
            if (mSelectedFragment != null) {
                mSelectedFragment = (BaseHttpUiFragment) mPagerAdapter.getItem(position);
            }
        }
    }

    private void startFadeInAnim() {
        if (mSelectedTab != null) {
            // setTarget moves the textColor property onto the tab's setTextColor. ArgbEvaluator
            // then blends channel by channel over 200 ms, using the static colors as they are at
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
        this.tabTextSize = tabTextSize;
    }

    /**
     * 点击 tab时的拦截，true 执行setCurrentItem()
     */
    public boolean onClickTabTriggered(int position) {
        // Return false to keep the pager still when that tab is clicked.
        return true;
    }

    @Override
    protected Request getRequest() {
        // No request is supplied to the base class.
        return null;
    }

    @Override
    protected boolean invalidateContent(Object data) {
        // Returns false for any data passed in.
        return false;
    }
}
