package com.torbelio.android.jinnang.activity.main.deal;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFilterFragment;
import com.torbelio.android.jinnang.bean.main.MarketHomeModelV2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MainDealProductViewPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private String mCity;
    /**
     * titles and orderType are parallel arrays of equal length. Entry i gives the tab name and the
     * id passed to that tab's fragment.
     */
    String[] titles     = new String[0];
    String[] orderType = new String[0];
    /** The tab id that each fragment shown by this adapter stands for. */
    private final Map<Object, String> mTabIds = new WeakHashMap<>();


    public MainDealProductViewPagerAdapter(Context context, String city, FragmentManager fm) {
        super(fm);
        mContext = context;
        mCity = city;
    }

    public void setTitles(List<MarketHomeModelV2.AppRecBean.TabListBean> titles) {
        // Null or empty input leaves zero tabs.
        if (CollectionUtil.isEmpty(titles)) {
            this.titles = new String[0];
            this.orderType = new String[0];
        } else {
            this.titles = new String[titles.size()];
            this.orderType = new String[titles.size()];
            for (int i = 0; i < titles.size(); i++) {
                this.titles[i] = titles.get(i).getName();
                this.orderType[i] = titles.get(i).getId();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keyed by the tab's id, so a tab list that changes gets a fragment for each new tab, while
     * the fragments of tabs that stay are kept.
     */
    @Override
    public long getItemId(int position) {
        return String.valueOf(orderType[position]).hashCode();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        mTabIds.put(fragment, orderType[position]);
        return fragment;
    }

    /** A fragment follows its tab to where the tab now stands, and goes when its tab is gone. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = Arrays.asList(orderType).indexOf(mTabIds.get(object));
        return position < 0 ? POSITION_NONE : position;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // position must be below getCount().
        return titles[position];
    }

    /**
     * FragmentPagerAdapter only calls this when no fragment exists yet for the tab's id.
     */
    @Override @NonNull public MainDealProductFragment getItem(int position) {
        return MainDealProductFragment.newInstance(mContext,
                orderType[position],
                DealListFilterFragment.DEALS_FOR_MALL);
    }

    @Override public int getCount() {
        return titles.length;
    }
}
