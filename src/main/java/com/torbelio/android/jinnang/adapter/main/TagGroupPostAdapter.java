package com.torbelio.android.jinnang.adapter.main;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torbelio.android.jinnang.activity.main.post.MainPostItemFragment;
import com.torbelio.android.jinnang.activity.user.follow.MainFollowPostFragment;
import com.torbelio.android.jinnang.bean.post.TagGroup;

import java.util.List;

/**
 * The pages of the home feed, one a tag group (the first is the followed users' feed), titled with
 * the group's name.
 */
public class TagGroupPostAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private List<TagGroup> mListTagGroup;
    private Fragment mPrimary;

    public TagGroupPostAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    public void setListTagGroup(List<TagGroup> listTagGroup) {
        mListTagGroup = listTagGroup;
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
        if (mListTagGroup == null || position >= mListTagGroup.size() || mListTagGroup.get(position) == null) {
            return "";
        }
        return mListTagGroup.get(position).getTag_name();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mPrimary = (Fragment) object;
    }

    /**
     * The tag under which the pager keeps the page at index in the fragment manager.
     */
    public String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + getItemId((int) index);
    }

    /**
     * The followed users' feed (the first page), or null before the pages are built.
     */
    public MainFollowPostFragment getFollowFragment() {
        return !mFragments.isEmpty() && mFragments.get(0) instanceof MainFollowPostFragment
                ? (MainFollowPostFragment) mFragments.get(0) : null;
    }

    /**
     * The post feed on screen, or null when the page shown is no post feed.
     */
    public MainPostItemFragment getPostFragment() {
        return mPrimary instanceof MainPostItemFragment ? (MainPostItemFragment) mPrimary : null;
    }
}
