/*
 * Pages a list of GridViews for a ViewPager with an icon indicator. Each page is the stored grid
 * at that index, and every indicator icon uses the same selector drawable. Looping is off, so the
 * loop count is the plain page count.
 */
package com.torbelio.android.lastminute.adapter.destination;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.view.pageindicator.IconPagerAdapter;
import com.torbelio.android.lastminute.R;

public class DesCitysPagerAdapter extends ExPagerAdapter<GridView> implements IconPagerAdapter {

    public DesCitysPagerAdapter() {
    }

    /**
     * Returns null when no data is set; otherwise it calls the base class getItem with the index
     * and returns the stored grid.
     */
    @Override
    protected View getItem(ViewGroup container, int postion) {
        View convertView = null;
        if (!CollectionUtil.isEmpty(getData()) && getData().size() > 0) {
            convertView = getItem(postion);
        }
        return convertView;
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.selector_des_country_vpi;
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
        return super.getCount();
    }
}
