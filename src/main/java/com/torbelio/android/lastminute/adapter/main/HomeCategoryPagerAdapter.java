/*
 * Pages a list of category Views in a ViewPager that also feeds an icon page indicator, without
 * looping. Returning POSITION_NONE from getItemPosition makes the pager drop and rebuild every
 * page on notifyDataSetChanged. Both destroyItem overloads log each page removed.
 */
package com.torbelio.android.lastminute.adapter.main;

import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.LogMgr;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.torbelio.android.lastminute.R;

public class HomeCategoryPagerAdapter extends ExPagerAdapter<View> implements IconPagerAdapter {

    @Override
    protected View getItem(ViewGroup container, int position) {
        return getItem(position);
    }

    @Override
    public View getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogMgr.w("destroyItem", "position = " + position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        LogMgr.w("destroyItem", "position = " + position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        LogMgr.w("HomeCategoryPagerAdapter", "getItemPosition");
        // Every page counts as changed, so after clear or new data each visible page is destroyed
        // and re-created rather than reused.
        return POSITION_NONE;
    }

    /**
     * Empties the stored list in place and does nothing if there is none; the pager updates only
     * after notifyDataSetChanged.
     */
    public void clear(){
        if (getData() != null){
            getData().clear();
        }
    }

    @Override
    public int getIconResId(int index) {
        // Each indicator dot uses the same gray selector, whatever the index.
        return R.drawable.selector_gray_vpi;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public int getLoopCount() {
        return getCount();
    }
}
