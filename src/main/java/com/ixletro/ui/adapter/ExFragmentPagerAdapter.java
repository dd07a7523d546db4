package com.ixletro.ui.adapter;

import androidx.fragment.app.FragmentManager;

/**
 * The framework's name of the fragment pager adapter (com.rentalor.adapter.ExFragmentPagerAdapter).
 */
public class ExFragmentPagerAdapter<T> extends com.rentalor.adapter.ExFragmentPagerAdapter<T> {

    public ExFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
