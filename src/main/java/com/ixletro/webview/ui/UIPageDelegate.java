/*
 * Builds a paged web screen: a row of tabs above a pager, with one page fragment per url. The
 * screen and host activity are set by init through injection, and createContentView needs them.
 * That method reads the titles and urls once, hands them to a fragment adapter that asks the
 * screen for each page, and hides the tabs when there is only one page.
 */
package com.ixletro.webview.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixletro.R;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.ui.interfaces.BaseViewPageWeb;

import javax.inject.Inject;

/**
 * Lays out a paged web screen: tabs of the page titles over a pager of the screen's page fragments (F).
 */
public class UIPageDelegate<F> {

    private BaseViewPageWeb mView;
    private BaseUiActivity mActivity;

    @Inject
    public UIPageDelegate() {
    }

    @Inject
    void init(BaseViewPageWeb view, BaseUiActivity activity) {
        mView = view;
        mActivity = activity;
    }

    public View createContentView() {
        final String[] titles = mView.getPageTitles();
        // Both arrays are read once here and kept by the adapter. Pages and tabs follow these
        // arrays, not later answers from the screen.
        final String[] urls = mView.getPageUrls();
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(mActivity);
        ViewPager pager = new ViewPager(mActivity);
        // FragmentPagerAdapter tags its fragments with the pager's id, so a pager without an id
        // cannot host them.
        pager.setId(R.id.ixletro_web_pager);
        pager.setAdapter(new FragmentPagerAdapter(mActivity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the manager holds no fragment yet for that position. A fragment
                // that already exists is reused without asking the screen again.
                return mView.createPage(urls[position]);
            }

            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles may run shorter than urls. For example, with 3 urls and 2 titles, the
                // third tab has an empty title.
                return position < titles.length ? titles[position] : "";
            }
        });
        tabs.setupWithViewPager(pager);
        // With zero or one url, the tab row is hidden and the pager fills the screen.
        if (urls.length < 2) {
            tabs.setVisibility(View.GONE);
        }
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }
}
