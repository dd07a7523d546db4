/*
 * Backs a ViewPager with prebuilt GridView pages, one per month. The caller builds the pages and
 * hands them in through setData. Each page view is also the pager's key object, added to the
 * container when the pager asks for it and removed when the pager lets it go.
 */
package com.torbelio.android.order.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The months of a price calendar, one page (a grid of days) each.
 */
public class PriceDateViewPagerAadpter extends PagerAdapter {

    private List<GridView> mPages = new ArrayList<>();

    public void setData(List<GridView> pages) {
        // null becomes an empty list, so getCount and getItem never see null.
        mPages = pages == null ? new ArrayList<GridView>() : pages;
        notifyDataSetChanged();
    }

    public GridView getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds only because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
