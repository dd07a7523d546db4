/*
 * Shows one catalog as a two-page vertical pager: a cover page built from the catalog's abstract,
 * then either a page list or the grouped expandable list. initData reads the catalog, the full
 * catalog tree and guide info from arguments, and initContentView builds both fragments and binds
 * them through the pager adapter.
 */
package com.torbelio.android.guide.online.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixletro.ui.fragment.BaseUiFragment;
import com.torbelio.android.guide.R;
import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.bean.online.PageDetail;
import com.torbelio.android.guide.bean.online.PageInfo;
import com.torbelio.android.guide.view.VerticalListView;

import java.util.ArrayList;
import java.util.List;

public class GuideTagFragment extends BaseUiFragment {

    private PageDetail mPageDetail;
    private VerticalListView mVerticalListView;
    private List<PageDetail> mAllPage;
    private JnInfoJson mJnInfo;
    private ExFragmentFixedPagerAdapter mAdapter;
    private int mCurrentPosition = -1;
    private List<PageInfo> mCurrentData;
    private List<PageInfo> mAllData;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.qy_guide_view_vertical_listview);
    }

    @Override
    protected void initData() {
        mCurrentData = new ArrayList<PageInfo>();
        mPageDetail = getArguments().getParcelable("pageDetail");
        mAllPage = getArguments().getParcelableArrayList("allPage");
        mJnInfo = getArguments().getParcelable("jnInfo");
        // This fragment's own manager holds the two pages, so each catalog keeps its own; item
        // destruction is turned off, so both pages are kept.
        mAdapter = new ExFragmentFixedPagerAdapter(getChildFragmentManager());
        mAdapter.setFragmentItemDestoryEnable(false);
    }

    @Override
    protected void initContentView() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // This id is the one GuideExpandTagFragment looks up in the activity for touch
        // interception and page changes.
        mVerticalListView = (VerticalListView) findViewById(R.id.verticalListView);
        fragments.add(GuideCoverFragment.newInstance(getActivity(), mPageDetail.getDisplay_abstract(), mJnInfo));
        // Display type "cover-list" picks PageListFragment; any other value, including null, picks
        // GuideExpandTagFragment.
        if ("cover-list".equals(mPageDetail.getDisplay_type())) {
            fragments.add(PageListFragment.newInstance(getActivity(), mAllPage, mPageDetail, mJnInfo, true));
        } else {
            fragments.add(GuideExpandTagFragment.newInstance(getActivity(), mAllPage, mPageDetail, mJnInfo));
        }
        mAdapter.setFragments(fragments);
        mVerticalListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Uses the same argument keys as GuideExpandTagFragment.newInstance, so the values read here
     * can be passed on unchanged; allPage must be an ArrayList at runtime or the cast fails.
     */
    public static GuideTagFragment newInstance(FragmentActivity activity, List<PageDetail> allPage, PageDetail pageDetail, JnInfoJson jnInfo) {
        final Bundle args = new Bundle();
        args.putParcelable("pageDetail", pageDetail);
        args.putParcelable("jnInfo", jnInfo);
        args.putParcelableArrayList("allPage", (ArrayList<? extends Parcelable>) allPage);
        return (GuideTagFragment) Fragment.instantiate(activity, GuideTagFragment.class.getName(), args);
    }
}
