/*
 * Shows one catalog's pages as an expandable list and opens the page reader for a tapped page.
 * initData reads the catalog, the full catalog tree and guide info from arguments, then getData
 * walks the catalog's page list once, recursively, folding consecutive pages whose names share a
 * prefix before the full-width bar into one group row that keeps its members in its page-info
 * list. Tapping a child, or a group with no children, calls startPageReader, which flattens every
 * catalog in the tree into one reader list and passes it with the selected index to
 * PageReaderDetailActivity. initContentView dereferences both the list view built in
 * onActivityCreated and the adapter built in initData, so both must run first.
 */
package com.torbelio.android.guide.online.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixletro.http.volley.Request;
import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.extension.BaseHttpUiFragment;
import com.ixletro.utils.DeviceUtil;
import com.torbelio.android.guide.R;
import com.rentalor.adapter.OnItemChildViewClickListener;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.bean.online.PageDetail;
import com.torbelio.android.guide.bean.online.PageInfo;
import com.torbelio.android.guide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.guide.online.ui.adapter.GuideTagAdapter;
import com.torbelio.android.guide.util.ViewUtil;
import com.torbelio.android.guide.view.ObservableScrollViewCallbacks;
import com.torbelio.android.guide.view.QaExpandableListView;
import com.torbelio.android.guide.view.VerticalListView;

import java.util.ArrayList;
import java.util.List;

public class GuideExpandTagFragment extends BaseHttpUiFragment<PurchaseCheckBean> implements ViewPager.OnPageChangeListener {

    private static final int HT_CREATE_DEAL   = 2;

    /**
     * Index of the tapped page inside mAllData, handed to the reader; it stays -1 when the page is
     * not found in the current catalog.
     */
    private int                 mCurrentPosition = -1;
    private int                 mLastGroupPosition  = -1;
    private PageDetail          mPageDetail;
    private List<PageDetail> mAllPage;
    private JnInfoJson          mJnInfo;
    private QaExpandableListView    mExpandableListView;
    private GuideTagAdapter     mAdapter;
    /**
     * Every page with is_jnpage == 1 across all catalogs, in tree order; created on first use and
     * rebuilt on each startPageReader call.
     */
    private List<PageInfo>      mAllData;
    /**
     * Rows shown by the adapter: ungrouped pages and group heads, where a head carries its members
     * in getPageInfoList.
     */
    private List<PageInfo>      mData;
    /**
     * This catalog's page list in source order, the input getData walks by index.
     */
    private List<PageInfo>      mCurrentData;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mExpandableListView = ViewUtil.getExpandListView(getActivity(), R.id.qy_guide_elv);
        setContentView(mExpandableListView);

        // Looks up the view by id in the host activity's hierarchy; it must exist and be a
        // VerticalListView, and this fragment then receives its page changes through
        // onPageSelected.
        mExpandableListView.setTouchInterceptionViewGroup((ViewGroup)getActivity().findViewById(R.id.verticalListView));
        ((VerticalListView)getActivity().findViewById(R.id.verticalListView)).setOnPageChangeListener(this);

        // Scroll events reach the activity only when it implements the callbacks interface;
        // otherwise no callbacks are set.
        if(getActivity() instanceof  ObservableScrollViewCallbacks){
            mExpandableListView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
        }
    }

    @Override
    protected void initData() {
        mCurrentData = new ArrayList<PageInfo>();
        mData = new ArrayList<PageInfo>();

        // Keys match those written by newInstance.
        mPageDetail = getArguments().getParcelable("pageDetail");
        mAllPage = getArguments().getParcelableArrayList("allPage");
        mJnInfo = getArguments().getParcelable("jnInfo");
        // Replaces the empty list with the catalog's own list, which may be null; the check below
        // then skips grouping and mData stays empty.
        mCurrentData = mPageDetail.getPagelist();

        if(mCurrentData != null && mCurrentData.size() != 0) {
            // Grouping starts at index 0 and recurses through the rest, so mData is filled before
            // it is given to the adapter.
            getData(mCurrentData.get(0),0);
        }
        mAdapter = new GuideTagAdapter();
        mAdapter.setData(mData);
        mAdapter.setOnItemChildViewClickListener(new OnItemChildViewClickListener() {
            @Override
            public void onChildViewClick(int groupPosition, int childPosition, View v) {
                // Without a network the reader is not opened and only a toast is shown.
                if (DeviceUtil.isNetworkDisable(BaseApplication.getContext())) {
                    showToast(R.string.toast_common_no_network);
                    return;
                }
                PageInfo pageInfo = mAdapter.getChild(groupPosition, childPosition);
                if (pageInfo != null) {
                    startPageReader(pageInfo);
                }
            }
        });
    }

    @Override
    protected void initContentView() {
        mExpandableListView.setBackgroundResource(R.color.white);
        mExpandableListView.setAdapter(mAdapter);

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only a group with no children opens the reader; in every case false is returned,
                // so the list keeps its own expand and collapse handling.
                if(mAdapter.getChildrenCount(groupPosition) == 0){
                    if(DeviceUtil.isNetworkDisable(getContext())){
                        showToast(R.string.toast_common_no_network);
                        return false;
                    }
                    PageInfo pageInfo = (PageInfo) mAdapter.getGroup(groupPosition);
                    if(pageInfo!= null){
                        startPageReader(pageInfo);
                    }
                }
                return false;
            }
        });
    }

    public void startPageReader(PageInfo pageInfo) {

        if(mAllData == null){
            mAllData = new ArrayList<>();
        }

        // Cleared and rebuilt on every call so the list follows the current tree, and
        // mCurrentPosition is reset with it.
        mAllData.clear();
        mCurrentPosition = -1;
        // A catalog with children contributes its children's pages; one without children
        // contributes its own page list instead, so its own list is ignored when children exist.
        for(PageDetail page:mAllPage) {
            if(page.getChildren() != null && page.getChildren().size() > 0){
                for(PageDetail pageDetail: page.getChildren()){
                    if(pageDetail.getPagelist() != null && pageDetail.getPagelist().size() > 0) {
                        for(PageInfo pageInfo1 : pageDetail.getPagelist()) {
                            if (mJnInfo != null) {
                                pageInfo1.setJn_name(mJnInfo.getNameCn());
                                pageInfo1.setJn_id(String.valueOf(mJnInfo.getJnId()));
                            }
                            // The stored catalog id is the top-level catalog's, even for pages
                            // taken from a child catalog; the match against mPageDetail's id below
                            // compares with this value.
                            pageInfo1.setCatalogId(page.getId());
                            // Pages are tagged with guide info whatever their flag, but only those
                            // with is_jnpage == 1 enter the reader list.
                            if (pageInfo1.getIs_jnpage() == 1) {
                                mAllData.add(pageInfo1);
                            }
                        }
                    }
                }
            } else if (page.getPagelist() != null) {
                for (PageInfo pageInfo1 : page.getPagelist()) {
                    if (mJnInfo != null) {
                        pageInfo1.setJn_name(mJnInfo.getNameCn());
                        pageInfo1.setJn_id(String.valueOf(mJnInfo.getJnId()));
                    }
                    pageInfo1.setCatalogId(page.getId());
                    if (pageInfo1.getIs_jnpage() == 1) {
                        mAllData.add(pageInfo1);
                    }
                }
            }
        }
        // Locate the selected page within the current catalog
        for(int i = 0;i < mAllData.size();i++) {
            PageInfo pageInfo1 = mAllData.get(i);
            // Both the page id and the catalog id must agree, so the same page id under another
            // catalog is passed over.
            if(pageInfo1.getPage_id() == pageInfo.getPage_id() && pageInfo1.getCatalogId() == mPageDetail.getId()) {
                if(mCurrentPosition == -1){
                    mCurrentPosition = i;
                }
                break;
            }
        }
        // The reader gets the whole flattened list plus the start index; names and guide id come
        // from the tapped page, the cover from mJnInfo.
        PageReaderDetailActivity.startActivity(getActivity(), mAllData,pageInfo,pageInfo.getJn_name(),pageInfo.getJn_enname(),
                mJnInfo.getCover260390(),pageInfo.getJn_id(), mCurrentPosition,true);
    }

    /**
     * Recursive walk over mCurrentData from position to the end, one call per page, appending rows
     * to mData. A name containing the full-width bar has a prefix, compared after removing ASCII
     * bars and trimming; consecutive pages with equal prefixes fold into the last row's page-info
     * list. Example with all flags 1: "Food｜A", "Food｜B", "Tips" makes A a new head with list [A];
     * B then joins A, giving [A, B]; Tips has no prefix and becomes its own row, so mData is [A,
     * Tips].
     */
    private void getData(PageInfo pageInfo,int position) {

        // Stops once position passes the end of the list.
        if(position >= mCurrentData.size()){
            return;
        }

        String[] name = pageInfo.getName().split("｜");

        if(name.length > 1) {

            int current = position + 1;

            // Last page of the catalog: it joins the previous row when prefixes agree, otherwise
            // it becomes its own row, and the walk ends here.
            if(current >= mCurrentData.size()){
                PageInfo last = mData.size() != 0 ? mData.get(mData.size() - 1) : null;
                if (last != null && last.getName().split("｜")[0].replace("|", "").trim().equals(name[0].replace("|", "").trim())) {
                    List<PageInfo> pageInfos = last.getPageInfoList();
                    // A head without a list yet gets one starting with itself, so the group then
                    // holds both pages.
                    if (pageInfos == null) {
                        pageInfos = new ArrayList<>();
                        pageInfos.add(last);
                    }
                    pageInfos.add(pageInfo);
                    last.setPageInfoList(pageInfos);
                } else if(pageInfo.getIs_jnpage() == 1) {
                    mData.add(pageInfo);
                }
                return;
            }

            PageInfo next = mCurrentData.get(current);
            String[] nextName = next.getName().split("｜");

            // The next page also has a prefix; when it is the same prefix, the current page either
            // extends the previous group or starts a new one before the walk moves on.
            if(nextName.length > 1) {
                if(name[0].replace("|","").trim().equals(nextName[0].replace("|","").trim())) {
                    if (mData.size() != 0) {
                        PageInfo last = mData.get(mData.size() - 1);
                        List<PageInfo> pageInfos = last.getPageInfoList();
                        if (pageInfos == null) {
                            pageInfos = new ArrayList<>();
                        }
                        String[] lastName = last.getName().split("｜");
                        if (lastName[0].replace("|", "").trim().equals(name[0].replace("|", "").trim())) {
                            pageInfos.add(pageInfo);
                            last.setPageInfoList(pageInfos);
                        } else {
                            // Otherwise this page becomes a new head whose list starts with
                            // itself, so the matching next page can join it.
                            pageInfos = pageInfo.getPageInfoList();
                            if (pageInfos == null) {
                                pageInfos = new ArrayList<>();
                            }
                            pageInfos.add(pageInfo);
                            pageInfo.setPageInfoList(pageInfos);
                            if (pageInfo.getIs_jnpage() == 1) {
                                mData.add(pageInfo);
                            }
                        }
                    } else {
                        List<PageInfo> pageInfos = pageInfo.getPageInfoList();
                        if (pageInfos == null) {
                            pageInfos = new ArrayList<>();
                        }
                        pageInfos.add(pageInfo);
                        pageInfo.setPageInfoList(pageInfos);
                        if (pageInfo.getIs_jnpage() == 1) {
                            mData.add(pageInfo);
                        }
                    }
                    getData(next,current);
                } else {
                    // The next page has a different prefix, so this page ends a run: it joins the
                    // previous row if their prefixes agree, else it becomes its own row.
                    if(mData.size() != 0) {
                        PageInfo last = mData.get(mData.size() - 1);
                        List<PageInfo> pageInfos = last.getPageInfoList();
                        if (pageInfos == null) {
                            pageInfos = new ArrayList<>();
                            pageInfos.add(last);
                        }
                        String[] lastName = last.getName().split("｜");
                        if (lastName[0].replace("|", "").trim().equals(name[0].replace("|", "").trim())) {
                            pageInfos.add(pageInfo);
                            last.setPageInfoList(pageInfos);
                        } else {
                            if (pageInfo.getIs_jnpage() == 1) {
                                mData.add(pageInfo);
                            }
                        }
                    } else {
                        if (pageInfo.getIs_jnpage() == 1) {
                            mData.add(pageInfo);
                        }
                    }
                    getData(mCurrentData.get(current),current);
                }
            } else {
                // The next page has no prefix; the same join-or-own-row choice applies before the
                // walk continues.
                if(mData.size() != 0) {
                    PageInfo last = mData.get(mData.size() - 1);
                    List<PageInfo> pageInfos = last.getPageInfoList();
                    if (pageInfos == null) {
                        pageInfos = new ArrayList<>();
                    }
                    String[] lastName = last.getName().split("｜");
                    if (lastName[0].replace("|", "").trim().equals(name[0].replace("|", "").trim())) {
                        pageInfos.add(pageInfo);
                        last.setPageInfoList(pageInfos);
                    } else {
                        if (pageInfo.getIs_jnpage() == 1) {
                            mData.add(pageInfo);
                        }
                    }
                } else {
                    if (pageInfo.getIs_jnpage() == 1) {
                        mData.add(pageInfo);
                    }
                }
                getData(mCurrentData.get(current),current);
            }

        } else  {

            // A page without a prefix becomes its own row only when is_jnpage == 1, then the walk
            // continues.
            if(pageInfo.getIs_jnpage() == 1) {
                mData.add(pageInfo);
            }
            int current = position + 1;

            if(current >= mCurrentData.size()){
                return;
            }

            getData(mCurrentData.get(current), current);
        }
    }

    /**
     * Argument keys must match those read in initData; allPage must be an ArrayList at runtime or
     * the cast fails.
     */
    public static GuideExpandTagFragment newInstance(FragmentActivity activity, List<PageDetail> allPage, PageDetail pageDetail, JnInfoJson jnInfo) {
        final Bundle args = new Bundle();
        args.putParcelable("pageDetail", pageDetail);
        args.putParcelable("jnInfo", jnInfo);
        args.putParcelableArrayList("allPage", (ArrayList<? extends Parcelable>) allPage);
        return (GuideExpandTagFragment) Fragment.instantiate(activity, GuideExpandTagFragment.class.getName(), args);
    }

    /**
     * Each page change of the host VerticalListView calls setFirst on the list, once the list
     * exists.
     */
    @Override
    public void onPageSelected(int position) {
        if(mExpandableListView != null) {
            mExpandableListView.setFirst();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * No request is built here; all data comes from fragment arguments.
     */
    @Override
    protected Request<PurchaseCheckBean> getRequest() {
        return null;
    }

    @Override
    protected boolean invalidateContent(PurchaseCheckBean purchaseCheckBean) {
        return false;
    }
}
