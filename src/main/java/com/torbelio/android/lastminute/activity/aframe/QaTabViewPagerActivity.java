/*
 * A base activity that builds a row of equal-weight text tabs above a ViewPager of fragments, with
 * an underline indicator. createContentView must run first and its root must be the activity's
 * content view, because setupTabsAndPager uses the tab container and pager found there and looks
 * up the indicator on the activity. Tab clicks move the pager. Page changes reported through the
 * indicator's listener call selectTab, which highlights the matching tab and marks that page's
 * ExFragment as selected. selectedIndex, selectedTab and currentFragment record which tab and
 * fragment are currently marked.
 */
package com.torbelio.android.lastminute.activity.aframe;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExFragmentPagerAdapter;
import com.rentalor.activity.ExFragment;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.rentalor.view.pageindicator.UnderlinePageIndicator;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

import java.util.List;

public abstract class QaTabViewPagerActivity extends QyerFragmentActivity{

    private LinearLayout     tabContainer;
    private ViewPager        viewPager;
    private ExFragmentPagerAdapter pagerAdapter; //vp adapter

    private TextView selectedTab;
    /**
     * It starts at -1 so that the first selectTab call, for any valid index, always takes effect.
     */
    private int      selectedIndex = -1;
    private ExFragment currentFragment;
    private View        rootView;
    /**
     * This records whether dividers sit among the tab container's children, which selectTab needs
     * to turn a page index into a child index.
     */
    private boolean     showDivider;

    protected View createContentView() {
        rootView = ViewUtils.inflateLayout(R.layout.act_aframe_tab_viewpager);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.llTab);
        viewPager = (ViewPager) rootView.findViewById(R.id.vpContent);
        return rootView;
    }

    /**
     * @param isLazy        是否懒加载
     * @param isShowDivider 是否显示分格线
     */
    protected void setupTabsAndPager(List<String> tabTitles, List<? extends Fragment> frags, int defaultIndex, boolean isLazy, boolean isShowDivider) {
        addTabs(tabTitles, defaultIndex, isShowDivider);
        setupPager(frags, isLazy);
        // This highlights the default tab. The pager is moved only for a non-zero default, since
        // page 0 is already current after setAdapter. The page-change event that follows then
        // finds selectedIndex equal and does nothing.
        selectTab(defaultIndex,false);
        if (defaultIndex != 0) {
            this.viewPager.setCurrentItem(defaultIndex, true);
        }
    }

    /**
     * 动态添加tab
     *
     * @param isShowDivider 是否显示分割线
     */
    private void addTabs(List<String> tabTitles, int defaultIndex, boolean isShowDivider) {
        showDivider = isShowDivider;
        // Each tab is 43dp tall; the dividers are 1dp wide and 27dp tall.
        final int height = DensityUtils.dpToPx(43);
        int dividerHeight = DensityUtils.dpToPx(27);
        for (int index = 0; index < tabTitles.size(); index++) {
            QaTextView tab = new QaTextView(this);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tab.setTextColor(getResources().getColorStateList(R.color.selector_text_color_tab));
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabTitles.get(index));
            final int position = index;
            tab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, true);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            // Weight 1 on every tab and 0 on the dividers lets the tabs share the row's remaining
            // space equally.
            params.weight = 1;
            tabContainer.addView(tab, params);

            //添加分格线
            if (isShowDivider && (tabTitles.size() > 1) && (index != tabTitles.size() - 1)) {
                View divider = new View(this);
                divider.setBackgroundColor(getResources().getColor(R.color.ql_gray_trans_20));
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(1), dividerHeight);
                dividerParams.weight = 0;
                tabContainer.addView(divider, dividerParams);
            }
        }
    }

    /** 设置viewpager */
    private void setupPager(List<? extends Fragment> fragments, boolean isLazy) {
        pagerAdapter = new ExFragmentPagerAdapter(getSupportFragmentManager());
        // Lazy tabs keep each page once it is built.
        pagerAdapter.setDestroyItemEnable(!isLazy);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        //设置PageIndicator
        UnderlinePageIndicator indicatorUnderline = (UnderlinePageIndicator) findViewById(R.id.indicatorUnderLine);
        indicatorUnderline.setSelectedColor(getResources().getColor(R.color.ql_green));
        indicatorUnderline.setViewPager(viewPager);
        indicatorUnderline.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectTab(position, true);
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
     * Selecting the already selected index does nothing. An index with no matching child still
     * unhighlights the old tab but leaves selectedIndex and the fragment unchanged.
     */
    private void selectTab(int clickedIndex,boolean shouldScrollPage){
        if (selectedIndex != clickedIndex) {

            if (selectedTab != null) {
                selectedTab.setSelected(false);
            }
            // 有分格线时tab与分格线交替排列
            selectedTab = (TextView) tabContainer.getChildAt(showDivider ? clickedIndex * 2 : clickedIndex);

            if (selectedTab != null) {
                selectedTab.setSelected(true);
                selectedIndex = clickedIndex;

                setFragmentSelected(clickedIndex,true);
            }
        }
    }

    /**
     * When shouldScrollPage is false, neither fragment's selected state changes.
     */
    protected void setFragmentSelected(int clickedIndex,boolean shouldScrollPage) {
        // The previous fragment is unmarked before the new one is marked. Every adapter item must
        // be an ExFragment or the cast fails.
        if(shouldScrollPage){
            if (currentFragment != null) {
                currentFragment.setPageSelected(false);
            }
            currentFragment = (ExFragment)pagerAdapter.getItem(clickedIndex);
            currentFragment.setPageSelected(true);
        }
    }
}
