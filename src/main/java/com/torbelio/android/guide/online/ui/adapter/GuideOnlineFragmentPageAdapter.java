/*
 * Feeds a ViewPager with one GuideTagFragment per top-level catalog, each given the whole catalog
 * list, its own catalog and the guide. Tab titles come from the first page name of each catalog.
 * getItemPosition can be switched so that a new data set rebuilds every page.
 */
package com.torbelio.android.guide.online.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentalor.adapter.ExFragmentPagerAdapter;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.bean.online.PageDetail;
import com.torbelio.android.guide.bean.online.PageInfo;
import com.torbelio.android.guide.online.ui.GuideTagFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an online guide a top-level catalog; the tab title is the catalog's first page name
 * before "｜".
 */
public class GuideOnlineFragmentPageAdapter extends ExFragmentPagerAdapter<PageDetail> {

    private JnInfoJson mJnInfo;
    private List<PageDetail> mAllPage;
    private boolean mDataSetChangedEnable;

    public GuideOnlineFragmentPageAdapter(FragmentActivity activity, JnInfoJson jnInfo) {
        super(activity);
        mJnInfo = jnInfo;
    }

    @Override
    public void setData(List<PageDetail> data) {
        super.setData(data);
        // A copy, so later changes to the caller's list do not reach the fragments built from
        // mAllPage.
        mAllPage = data == null ? null : new ArrayList<>(data);
    }

    /**
     * When enabled, a data change makes the pager build every page again.
     */
    public void setFragmentItemDataSetChangedEnable(boolean enable) {
        mDataSetChangedEnable = enable;
    }

    @Override
    protected Fragment createFragment(FragmentActivity activity, int position) {
        return GuideTagFragment.newInstance(activity, mAllPage, getDataItem(position), mJnInfo);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager that each existing page is gone, so after
        // notifyDataSetChanged it destroys and recreates them; otherwise the base class decides.
        return mDataSetChangedEnable ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        List<PageInfo> pages = getDataItem(position).getPagelist();
        if (pages == null || pages.isEmpty() || pages.get(0).getName() == null) {
            return "";
        }
        // Example: "Food｜Street snacks" gives "Food"; a name without the full-width bar is used
        // whole, trimmed.
        return pages.get(0).getName().split("｜")[0].trim();
    }
}
