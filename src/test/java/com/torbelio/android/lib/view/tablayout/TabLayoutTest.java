/*
 * Builds a ViewPager whose adapter has three titled pages of plain views, links the TabLayout to
 * it with setupWithViewPager and records every selection callback. The test checks that tabs are
 * made from the page titles, then in order that clicking a tab turns the page, that turning the
 * page selects the tab, and that selecting the current tab again only counts as a reselect.
 */
package com.torbelio.android.lib.view.tablayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Tabs follow a pager's pages: selecting a tab turns the page, turning the page selects the tab. */
@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {

    @Test
    public void tabsAndPagesFollowEachOther() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = {"全部", "待付款", "已完成"};
        ViewPager pager = new ViewPager(activity);
        // Pages are empty Views; only the count and titles matter, as they become the tabs and
        // their text.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        TabLayout tabs = new TabLayout(activity);
        final List<String> events = new ArrayList<>();
        tabs.setupWithViewPager(pager);
        // Added after setupWithViewPager, so tab 0's first selection is not recorded and the
        // events begin with "unselected 0".
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                events.add("selected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                events.add("unselected " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                events.add("reselected " + tab.getPosition());
            }
        });
        assertEquals(3, tabs.getTabCount());
        assertEquals("待付款", tabs.getTabAt(1).getTabView().getTextView().getText().toString());

        // Clicking tab 2 moves the pager to page 2 and records "unselected 0, selected 2".
        tabs.getTabAt(2).getTabView().performClick();
        assertEquals(2, pager.getCurrentItem());
        // Turning the pager to page 1 selects tab 1, adding "unselected 2, selected 1".
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        // Selecting the tab that is already selected adds only "reselected 1".
        tabs.getTabAt(1).select();
        assertEquals("[unselected 0, selected 2, unselected 2, selected 1, reselected 1]", events.toString());
    }
}
