/*
 * Shows a set of fragments in a pager, one page per fragment. The list comes from the constructor
 * or from setListFragment, and each tab label comes from a fixed switch on position. The page
 * count and every page are read straight from that list, so it has to be set before the pager asks
 * for its count. The overridden lifecycle methods only pass through to the base class.
 */
package com.torbelio.android.jinnang.adapter.dest.map;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityMapVpAdapter extends FragmentPagerAdapter {


    /**
     * Pages in order: pager position n shows listFragment.get(n).
     */
    private List<Fragment> listFragment;

    /**
     * Starts empty and is replaced as a whole by setTitles.
     */
    private List<String> titles = new ArrayList<>();

    public CityMapVpAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<Fragment> getListFragment() {
        return listFragment;
    }


    public List<String> getTitles() {
        return titles;
    }

    public void setListFragment(List<Fragment> listFragment) {
        this.listFragment = listFragment;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public CityMapVpAdapter(FragmentManager fm, List<Fragment> listFragment) {
        super(fm);
        this.listFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list yields null rather than calling get.
        return (listFragment == null || listFragment.size() == 0) ? null : listFragment.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows whichever list is set at the time.
        return listFragment.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Labels are fixed by position: 0 sights, 1 food, 2 shopping, 3 events. Any other
        // position, such as 4, returns the empty string.
        String title = "";
        switch (position) {
            case 0:
                title = "景点";
                break;
            case 1:
                title = "美食";
                break;
            case 2:
                title = "购物";
                break;
            case 3:
                title = "活动";
                break;
            default:
                break;
        }
        return title;
    }

}
