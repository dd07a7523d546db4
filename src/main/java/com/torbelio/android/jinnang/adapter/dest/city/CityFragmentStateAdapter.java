package com.torbelio.android.jinnang.adapter.dest.city;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab pages of a city: its lists of pages and titles are swapped when another city is shown; a page it still
 * holds keeps its place (and its loaded rows), a page no longer held is taken away.
 */
public class CityFragmentStateAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public CityFragmentStateAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        mFragments = fragments;
    }

    public void setTitles(List<String> titles) {
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitles.size() ? mTitles.get(position) : "";
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = mFragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }
}
